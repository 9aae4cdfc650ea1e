package unnamed;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDP renderer: draws through javax.microedition.lcdui onto a CanvasView, passes the
 * canvas's input to the Dispatcher and edits text in a native TextBox.
 */
final class MainMidlet extends Renderer {
    static Display display;
    static Command okCommand;
    private CanvasView canvas;
    TextBox textBox;
    LayoutComponent inputTarget;
    /** Alpha for fillRect, 0..255. */
    private int alpha = 255;
    /** Whether the canvas is on screen; hidden canvases are not flushed. */
    private boolean shown;
    /** Whether the canvas received the press of the pointer that is down. */
    private boolean pressed;

    static Object getLock() {
        return getPaintLock();
    }

    static CanvasView getCanvas(MainMidlet owner) {
        return owner.canvas;
    }

    static void onKeyPressed(MainMidlet owner, int keyCode) {
        Dispatcher.getInstance().keyPressed(keyCode);
    }

    static void onKeyReleased(MainMidlet owner, int keyCode) {
        Dispatcher.getInstance().keyReleased(keyCode);
    }

    /**
     * Renderer's own press handling only records the drag start and never passes the press on,
     * so the press is handed to the Dispatcher here.
     */
    static void onPointerPressed(MainMidlet owner, int x, int y) {
        owner.pressed = true;
        owner.pointerPressed(x, y);
        Dispatcher.getInstance().pointerPressed(new int[]{x}, new int[]{y});
    }

    static void onPointerDragged(MainMidlet owner, int x, int y) {
        owner.pointerDragged(x, y);
    }

    /**
     * A release with no press of the canvas's own before it, such as the mouse-up of the soft key
     * that closed the text editor, is dropped.
     */
    static void onPointerReleased(MainMidlet owner, int x, int y) {
        if (owner.pressed) {
            owner.pressed = false;
            owner.pointerReleased(x, y);
        }
    }

    static void onSizeChanged(MainMidlet owner, int w, int h) {
        Dispatcher.getInstance().refresh();
    }

    static void onHide(MainMidlet owner) {
        owner.shown = false;
    }

    static void onShow(MainMidlet owner) {
        owner.shown = true;
        Dispatcher.getInstance().refresh();
    }

    private static Font font(Object font) {
        return font == null ? Font.getDefaultFont() : (Font) font;
    }

    /** Shows the canvas on the MIDlet's display. */
    public void setSurface(Object midlet) {
        display = Display.getDisplay((MIDlet) midlet);
        okCommand = new Command("OK", Command.OK, 1);
        canvas = new CanvasView(this);
        display.setCurrent(canvas);
    }

    public void invalidate(int x, int y, int w, int h) {
        if (shown) {
            canvas.flushGraphics(x, y, w, h);
        }
    }

    public void repaint() {
        canvas.flushGraphics();
    }

    public int getWidth() {
        return canvas.getWidth();
    }

    public int getHeight() {
        return canvas.getHeight();
    }

    /** Reads ARGB pixels of an image: (image, buffer, offset, x, y, width, height). */
    public void getRGB(Object image, int[] buffer, int offset, int x, int y, int width, int height) {
        ((Image) image).getRGB(buffer, offset, width, x, y, width, height);
    }

    public Object createImage(int[] argb, int width, int height) {
        return Image.createRGBImage(argb, width, height, true);
    }

    /** @return the image, or null if the resource cannot be read */
    public Object loadImage(String file) {
        try {
            return Image.createImage(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** @return the image, or null if the stream cannot be read */
    public Object decodeImage(InputStream stream) {
        try {
            return Image.createImage(stream);
        } catch (IOException e) {
            return null;
        }
    }

    /** A mutable image filled with the colour (MIDP mutable images have no alpha). */
    public Object createBlankImage(int width, int height, int color) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(color & 0xFFFFFF);
        g.fillRect(0, 0, width, height);
        return image;
    }

    public Object decodeBytes(byte[] data, int offset, int length) {
        return Image.createImage(data, offset, length);
    }

    public int getImageWidth(Object image) {
        return ((Image) image).getWidth();
    }

    public int getImageHeight(Object image) {
        return ((Image) image).getHeight();
    }

    /** Nearest-neighbour copy of the image at the new size. */
    public Object scaleImage(Object image, int width, int height) {
        int w = getImageWidth(image), h = getImageHeight(image);
        int[] src = new int[w * h];
        getRGB(image, src, 0, 0, 0, w, h);
        return createImage(scale(src, w, h, width, height), width, height);
    }

    /** Nearest-neighbour scaling of an ARGB array. */
    static int[] scale(int[] src, int w, int h, int width, int height) {
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * h / height) * w;
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[row + x * w / width];
            }
        }
        return dst;
    }

    /** @return the key codes of soft button 0 (left) or 1 (right) */
    public int[] getSoftKeyCodes(int index) {
        return new int[]{index == 0 ? -6 : -7};
    }

    public int getOffsetX() {
        return canvas.getGraphics().getTranslateX();
    }

    public int getOffsetY() {
        return canvas.getGraphics().getTranslateY();
    }

    public int getClipWidth() {
        return canvas.getGraphics().getClipWidth();
    }

    /** @return the game action of a key code */
    public int getGameAction(int keyCode) {
        return canvas.getGameAction(keyCode);
    }

    /** @return whether the device has a pointer */
    public boolean hasPointerEvents() {
        return canvas.hasPointerEvents();
    }

    public int getColor(Object graphics) {
        return ((Graphics) graphics).getColor();
    }

    public void setColor(Object graphics, int color) {
        ((Graphics) graphics).setColor(color & 0xFFFFFF);
    }

    public void setTransparency(int transparency) {
        alpha = transparency;
    }

    public int getTransparency() {
        return alpha;
    }

    public void drawImage(Object graphics, Object image) {
        drawImageAt(graphics, image, 0, 0);
    }

    /**
     * Edits the component's text in a native TextBox: (component, maximum size, constraints, text).
     * The EDT keeps running until the box is closed; CanvasView then returns the text on OK.
     */
    public void editString(LayoutComponent component, int maxSize, int constraints, String text) {
        inputTarget = component;
        textBox = new TextBox("", text, maxSize, constraints);
        textBox.addCommand(okCommand);
        textBox.addCommand(new Command("Cancel", Command.CANCEL, 1));
        textBox.setCommandListener(canvas);
        canvas.setRunning(false);
        display.setCurrent(textBox);
        Dispatcher.getInstance().invokeAndBlock(canvas);
    }

    /** @return the width of a wide character of the font */
    public int getTextWidth(Object font) {
        return font(font).charWidth('W');
    }

    public int getTextHeight(Object font) {
        return font(font).getHeight();
    }

    public int getTextAscent(Object font) {
        return font(font).getBaselinePosition();
    }

    public int getTextDescent(Object font) {
        return font(font).getHeight() - font(font).getBaselinePosition();
    }

    public void drawLine(Object graphics, int x1, int y1, int x2, int y2) {
        ((Graphics) graphics).drawLine(x1, y1, x2, y2);
    }

    public void drawRect(Object graphics, int x, int y, int width, int height) {
        ((Graphics) graphics).drawRect(x, y, width, height);
    }

    /** Fills with the current colour; below full alpha the fill is blended row by row. */
    public void fillRect(Object graphics, int x, int y, int width, int height) {
        Graphics g = (Graphics) graphics;
        if (alpha >= 255) {
            g.fillRect(x, y, width, height);
            return;
        }
        if (width <= 0) {
            return;
        }
        int[] row = new int[width];
        int argb = (alpha << 24) | g.getColor();
        for (int i = 0; i < width; i++) {
            row[i] = argb;
        }
        for (int i = 0; i < height; i++) {
            drawRGB(g, row, 0, x, y + i, width, 1, true);
        }
    }

    public void fillOval(Object graphics, int x, int y, int width, int height) {
        ((Graphics) graphics).fillArc(x, y, width, height, 0, 360);
    }

    public void drawOval(Object graphics, int x, int y, int width, int height) {
        ((Graphics) graphics).drawArc(x, y, width, height, 0, 360);
    }

    public void drawArc(Object graphics, int x, int y, int width, int height, int startAngle, int arcAngle) {
        ((Graphics) graphics).drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawRoundRect(Object graphics, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        ((Graphics) graphics).drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillArc(Object graphics, int x, int y, int width, int height, int startAngle, int arcAngle) {
        ((Graphics) graphics).fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillRoundRect(Object graphics, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        ((Graphics) graphics).fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void drawString(Object graphics, String text, int x, int y) {
        ((Graphics) graphics).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImageAt(Object graphics, Object image, int x, int y) {
        ((Graphics) graphics).drawImage((Image) image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void fillTriangle(Object graphics, int x1, int y1, int x2, int y2, int x3, int y3) {
        ((Graphics) graphics).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    /** Draws ARGB pixels: (graphics, argb, offset, x, y, width, height, processAlpha). */
    public void drawRGB(Object graphics, int[] argb, int offset, int x, int y, int width, int height, boolean processAlpha) {
        // MicroEmulator's drawRGB ignores both the clip and the alpha; an RGB image keeps both.
        int[] pixels = new int[width * height];
        System.arraycopy(argb, offset, pixels, 0, pixels.length);
        ((Graphics) graphics).drawImage(Image.createRGBImage(pixels, width, height, processAlpha), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** @return the graphics of the screen */
    public Object getScreenGraphics() {
        return canvas.getGraphics();
    }

    /** @return the graphics of a mutable image */
    public Object getImageGraphics(Object image) {
        return ((Image) image).getGraphics();
    }

    /** @return the width of len characters from off in the font */
    public int charsWidth(Object font, char[] text, int off, int len) {
        return font(font).charsWidth(text, off, len);
    }

    public int getStringWidth(Object font, String text) {
        return font(font).stringWidth(text);
    }

    public int getCharWidth(Object font, char c) {
        return font(font).charWidth(c);
    }

    public int getFontHeight(Object font) {
        return font(font).getHeight();
    }

    /** @return the face of the font */
    public int getFontFace(Object font) {
        return font(font).getFace();
    }

    /** @return the style of the font */
    public int getFontStyle(Object font) {
        return font(font).getStyle();
    }

    /** @return the size of the font */
    public int getFontSize(Object font) {
        return font(font).getSize();
    }

    /** @return the system font of (face, style, size) */
    public Object createFont(int face, int style, int size) {
        return Font.getFont(face, style, size);
    }
}
