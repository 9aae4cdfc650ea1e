/*
 * Decodes an animated palette image from a stream, then drives its playback and drawing. The
 * result is a base image plus later frames. Each later frame is either a full replacement image or
 * a set of replacement lines over the last full image, and is stamped with a cumulative start
 * time. isBusy advances the shared frameIndex from elapsed wall-clock time and reports when a
 * repaint is due. paint then draws whichever frame frameIndex selects, and createScaled and resize
 * carry frames and playback state over to a new size.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This class represents an animated palette image made of a base image
 * and frames that replace either the whole image or single lines.
 */
public final class AnimatedImage extends PaletteImage implements StateListener {
    /**
     * Holds frameCount - 1 entries; the base image itself is not stored here.
     */
    private ScaledImage[] frames;
    /**
     * 0 selects the base image, and k selects frames[k - 1].
     */
    private int frameIndex;
    /**
     * 0 means playback has not started; the first isBusy call sets it.
     */
    private long startTime;
    private int loopDuration;
    private boolean looping;

    private AnimatedImage(int width, int height, int[] palette, byte[] pixels) {
        super(width,height,palette,pixels);
    }

    /**
     * Reads an animated image
     * @param dis the DataInputStream to be read from
     * @return the animated image that has been loaded
     */
    public static AnimatedImage read(DataInputStream dis) throws IOException {
        // Read the global palette
        int[] palette = new int[dis.readByte() & 255];
        for(int i = 0; i < palette.length; i++) palette[i] = dis.readInt();
        // Read width and height of animation
        int width = dis.readShort();
        int height = dis.readShort();
        if(width < 0 || height < 0) throw new IOException("Invalid image size");
        // Read the number of frames and the loop duration
        int frameCount = dis.readByte() & 255;
        // frameCount is read as an unsigned byte, so a valid count is 1 to 255.
        if(frameCount < 1) throw new IOException("Invalid frame count");
        int loopDuration = dis.readInt();
        // Kept at 1 or more because isBusy takes elapsed modulo this value.
        loopDuration = Math.max(1,loopDuration);
        boolean looping = dis.readBoolean();
        byte[] content = new byte[width * height];
        // Read the data of the base image
        dis.readFully(content);
        AnimatedImage res = new AnimatedImage(width, height, palette, content);
        res.frames = new ScaledImage[frameCount - 1];
        res.loopDuration = loopDuration;
        res.looping = looping;
        // Read the animation frames
        int totalDuration = 0, count, index;
        // Set the base image
        byte[] last = content;
        Vector<Object> indices = new Vector<Object>();
        Vector<Object> datas  = new Vector<Object>();
        for(int i = 1; i < frameCount; i++) {
            // Each stored time is the running sum of durations, so frames hold start times in
            // increasing order.
            totalDuration += dis.readInt();
            // Read drawing mode
            if(dis.readBoolean()) {
                content = new byte[width * height];
                // Read the data of the image
                dis.readFully(content);
                res.frames[i - 1] = new ScaledImage(totalDuration, content);
                last = content;
                // A full frame becomes the new base for later line frames, so the lines gathered
                // so far are dropped.
                datas.removeAllElements();
                indices.removeAllElements();
            } else {
                boolean append = dis.readBoolean();
                // Line records repeat until an index of -1.
                for(index = dis.readShort(); index != -1; index = dis.readShort()) {
                    if(index < 0 || index >= height) throw new IOException("Invalid line index");
                    content = new byte[width];
                    // Read the index and data of the line
                    dis.readFully(content);
                    Integer tmp = new Integer(index);
                    // A repeated line index drops its older entry, so each line keeps only its
                    // newest data, now at the end of the list.
                    if((count = indices.indexOf(tmp)) >= 0) {
                        indices.removeElementAt(count);
                        datas.removeElementAt(count);
                    }
                    indices.addElement(tmp);
                    datas.addElement(content);
                }
                // Lines keep accumulating across consecutive line frames until the next full frame
                // clears them.
                res.frames[i - 1] = new ScaledImage(totalDuration, last, indices, datas, append);
            }
        }
        return res;
    }

    public final boolean isBusy() {
        // The first call only starts the clock and never requests a repaint.
        if(startTime == 0) {
            startTime = System.currentTimeMillis();
            return false;
        }
        int elapsed;
        elapsed = (int)(System.currentTimeMillis() - startTime);
        // For example, with loopDuration 1000, elapsed 2350 becomes 350.
        if(looping) elapsed %= loopDuration;
        else if(elapsed > loopDuration) return false;
        if(frames.length == 0) return false;
        // The last frame is showing, so playback returns to the base image once time wraps below
        // that frame's start.
        if(frameIndex == frames.length) {
            if(elapsed >= loopDuration ||
               elapsed < frames[frames.length - 1].getTime()) {
                frameIndex = 0;
                return true;
            }
        } else if(elapsed >= frames[frameIndex].getTime()) {
            frameIndex++;
            if(frameIndex > frames.length + 1) frameIndex = 0;
            return true;
        }
        return false;
    }

    public final void addListener(Context g) {
        paint(g, g.getSource(), 0, 0);
    }

    protected final void paint(Context g, Object st, int x, int y) {
        if(frameIndex == 0) {
            super.paint(g, st, x, y);
        } else {
            int width = getWidth();
            if (pixelBuffer == null || pixelBuffer.length < width) pixelBuffer = new int[width];
            int sp = 0, ep = getHeight();
            int[] palette = this.palette;
            int cTop = g.getClipY(), cBot = g.getClipHeight() + cTop;
            // Restricts drawing to rows inside the clip. With y 10 and a clip from 20 to 50, rows
            // 10 to 40 are drawn.
            if(cTop > y) sp = cTop - y;
            if(cBot < y + getHeight()) ep = cBot - y;
            byte[] content, data = ScaledImage.getData(frames[frameIndex - 1]);
            int base, pos, tmp;
            for(cTop = sp; cTop < ep; cTop++) {
                content = ScaledImage.getLevelData(frames[frameIndex - 1], cTop);
                // Uses the frame's replacement line where one exists, and otherwise the row from
                // its full image.
                if(content != null) {
                    for(cBot = 0; cBot < width; cBot++) {
                        tmp = content[cBot] & 0xFF;
                        pixelBuffer[cBot] = palette[tmp];
                    }
                } else {
                    base = cTop * width;
                    for(cBot = 0; cBot < width; cBot++) {
                        pos = data[cBot + base] & 0xFF;
                        pixelBuffer[cBot] = palette[pos];
                    }
                }
                // Draws one row at a time through the shared width-sized pixelBuffer.
                g.getRGB(pixelBuffer, 0, x, y + cTop, width, 1, true);
            }
        }
    }

    public final void resize(int width, int height) {
        // The scaled copy is built before super.resize so it still reads the original size and
        // pixels.
        AnimatedImage opt = (AnimatedImage)createScaled(width, height);
        super.resize(width, height);
        frames = opt.frames;
    }

    public final ImageBuffer createScaled(int width, int height) {
        int oldWidth = getWidth();
        int oldHeight = getHeight();
        if(oldWidth == width && oldHeight == height) return this;
        byte[] content = pixels;
        AnimatedImage res = new AnimatedImage(width, height, palette, scalePixels(content, width, height));
        res.looping = looping;
        res.loopDuration = loopDuration;
        res.startTime = startTime;
        res.frameIndex = frameIndex;
        res.frames = new ScaledImage[frames.length];
        byte[] scaled = res.pixels, scaledData;
        // Uses 16.16 fixed point. An old height of 200 and a new height of 100 give 131072, which
        // is 2.0.
        int heightFactor = (oldHeight << 16) / height;
        int widthFactor = (oldWidth << 16) / width;
        for(int i = 0; i < frames.length; i++) {
            scaledData = ScaledImage.getData(frames[i]);
            // Compares by reference, so frames that share one full image scale it once.
            if(scaledData != content) {
                content = scaledData;
                scaled = scalePixels(content, width, height);
            }
            res.frames[i] = new ScaledImage(frames[i].getTime(), scaled, frames[i], widthFactor, heightFactor, width, height);
        }
        return res;
    }

    public final boolean isAnimated() {
        return true;
    }

    final Clip getCurrentFrame() {
        int index;
        if((index = frameIndex) == 0) return null;
        if(index == frames.length) index = 0;
        // Returns a clip over the full width, spanning rows minLevel to maxLevel of the selected
        // frame.
        return new Clip(0, frames[index].minLevel, new LayoutSize(getWidth(), frames[index].maxLevel - frames[index].minLevel));
    }
}
