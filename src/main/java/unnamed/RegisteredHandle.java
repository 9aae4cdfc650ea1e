package unnamed;

/**
 * A bitmap font: the glyphs lie side by side in one image; for each character of the lookup string
 * there is the x where its glyph starts in the image and its width.
 */
final class RegisteredHandle extends DrawHandle {
    private final ImageBuffer image;
    private final int[] cutOffsets;
    private final int[] charWidths;
    private final String charset;

    RegisteredHandle(ImageBuffer image, int[] cutOffsets, int[] charWidths, String charset) {
        this.image = image;
        this.cutOffsets = cutOffsets;
        this.charWidths = charWidths;
        this.charset = charset;
    }

    public int measureChar(char c) {
        int i = charset.indexOf(c);
        return i < 0 ? 0 : charWidths[i];
    }

    public int measureChars(char[] chars, int off, int len) {
        int w = 0;
        for (int i = off; i < off + len; i++) {
            w += measureChar(chars[i]);
        }
        return w;
    }

    public int measureString(String s) {
        return measureChars(s.toCharArray(), 0, s.length());
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Draws each glyph by clipping the font image to the glyph's cell. */
    void paint(Context g, char[] chars, int off, int len, int x, int y) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        int top = Math.max(cy, y), bottom = Math.min(cy + ch, y + getHeight());
        for (int i = off; i < off + len; i++) {
            int k = charset.indexOf(chars[i]);
            if (k < 0) {
                continue;
            }
            int left = Math.max(cx, x), right = Math.min(cx + cw, x + charWidths[k]);
            if (left < right && top < bottom) {
                g.clipRect(left, top, right - left, bottom - top);
                g.drawImage(image, x - cutOffsets[k], y);
            }
            x += charWidths[k];
        }
        g.clipRect(cx, cy, cw, ch);
    }
}
