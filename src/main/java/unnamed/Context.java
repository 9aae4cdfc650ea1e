package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Graphics wrapper over a native javax.microedition.lcdui.Graphics; drawing goes through the
 * renderer. Coordinates are absolute: translate only moves the origin that getX/getY report
 * (a container sets it to each child's top-left), and clipRect replaces the clip.
 */
public final class Context {
    private final Object graphics;
    private int originX;
    private int originY;
    private DrawHandle font = DrawHandle.getDefault();

    public Context(Object graphics) {
        this.graphics = graphics;
    }

    private static Renderer r() {
        return Dispatcher.getInstance().getRenderer();
    }

    /** @return the native graphics */
    public Object getSource() {
        return graphics;
    }

    public void translate(int dx, int dy) {
        originX += dx;
        originY += dy;
    }

    public int getX() {
        return originX;
    }

    public int getY() {
        return originY;
    }

    /** Replaces the clip. */
    public void clipRect(int x, int y, int width, int height) {
        ((Graphics) graphics).setClip(x, y, width, height);
    }

    public int getClipX() {
        return ((Graphics) graphics).getClipX();
    }

    public int getClipY() {
        return ((Graphics) graphics).getClipY();
    }

    public int getClipWidth() {
        return ((Graphics) graphics).getClipWidth();
    }

    public int getClipHeight() {
        return ((Graphics) graphics).getClipHeight();
    }

    public void setColor(int rgb) {
        r().setColor(graphics, rgb);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        r().drawLine(graphics, x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int width, int height) {
        r().drawRect(graphics, x, y, width, height);
    }

    public void fillRect(int x, int y, int width, int height) {
        r().fillRect(graphics, x, y, width, height);
    }

    /** Fills a rectangle in the current colour at the given alpha (0..255 as an unsigned byte). */
    public void fillRect(int x, int y, int width, int height, byte alpha) {
        Renderer r = r();
        int old = r.getTransparency();
        r.setTransparency(alpha & 0xFF);
        r.fillRect(graphics, x, y, width, height);
        r.setTransparency(old);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        r().fillRoundRect(graphics, x, y, width, height, arcWidth, arcHeight);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        r().drawRoundRect(graphics, x, y, width, height, arcWidth, arcHeight);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        r().fillTriangle(graphics, x1, y1, x2, y2, x3, y3);
    }

    /** Draws ARGB pixels, blending them when processAlpha is set. */
    public void getRGB(int[] argb, int offset, int x, int y, int width, int height, boolean processAlpha) {
        r().drawRGB(graphics, argb, offset, x, y, width, height, processAlpha);
    }

    public void drawImage(ImageBuffer image, int x, int y) {
        image.paint(this, graphics, x, y);
    }

    /** Sets the font for drawString. */
    public void setFont(DrawHandle handle) {
        font = handle;
        if (!(handle instanceof RegisteredHandle)) {
            Object f = handle.getHandle();
            ((Graphics) graphics).setFont(f == null ? Font.getDefaultFont() : (Font) f);
        }
    }

    /** Draws the text with its top-left corner at x, y in the current font. */
    public void drawString(String text, int x, int y) {
        if (font instanceof RegisteredHandle) {
            font.paint(this, text.toCharArray(), 0, text.length(), x, y);
        } else {
            r().drawString(graphics, text, x, y);
        }
    }
}
