package unnamed;

/**
 * An indexed image: one palette index (byte) per pixel and an ARGB palette.
 */
public class PaletteImage extends ImageBuffer {
    int[] palette;
    byte[] pixels;
    /** One row of ARGB pixels reused while painting. */
    int[] pixelBuffer;

    public PaletteImage(int width, int height, int[] palette, byte[] pixels) {
        super(width, height);
        this.palette = palette;
        this.pixels = pixels;
    }

    /** Draws the rows that lie inside the clip, each expanded through the palette. */
    protected void paint(Context g, Object graphics, int x, int y) {
        if (pixelBuffer == null || pixelBuffer.length < width) {
            pixelBuffer = new int[width];
        }
        int first = Math.max(0, g.getClipY() - y);
        int end = Math.min(height, g.getClipY() + g.getClipHeight() - y);
        for (int row = first; row < end; row++) {
            for (int i = 0, base = row * width; i < width; i++) {
                pixelBuffer[i] = palette[pixels[base + i] & 0xFF];
            }
            g.getRGB(pixelBuffer, 0, x, y + row, width, 1, true);
        }
    }

    /** Scales the pixels to the new size. */
    public void resize(int width, int height) {
        pixels = scalePixels(pixels, width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * Nearest-neighbour scaling of an index array of this image's current size, sampling at pixel
     * centres in 16.16 fixed point as ScaledImage does for its rows.
     */
    byte[] scalePixels(byte[] src, int newWidth, int newHeight) {
        byte[] dst = new byte[newWidth * newHeight];
        int xStep = (width << 16) / newWidth;
        int yStep = (height << 16) / newHeight;
        int sy = yStep / 2;
        for (int row = 0; row < newHeight; row++, sy += yStep) {
            int base = (sy >> 16) * width;
            for (int col = 0, sx = xStep / 2; col < newWidth; col++, sx += xStep) {
                dst[row * newWidth + col] = src[base + (sx >> 16)];
            }
        }
        return dst;
    }
}
