package unnamed;

/**
 * An image over a live int[] of ARGB pixels; drawn opaque (alpha ignored) once setOpaque(true).
 */
public class ImageData extends ImageBuffer {
    private final int[] pixels;
    private boolean opaque;

    /** Wraps the array without copying it. */
    public ImageData(int[] argb, int width, int height) {
        super(width, height);
        pixels = argb;
    }

    /** A copy of the image's pixels. */
    public ImageData(ImageBuffer source) {
        this(source.getRGB(), source.getWidth(), source.getHeight());
    }

    /** @return the live pixel array */
    public int[] getPixels() {
        return pixels;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    int[] getRGB() {
        int[] copy = new int[pixels.length];
        System.arraycopy(pixels, 0, copy, 0, pixels.length);
        return copy;
    }

    protected void paint(Context g, Object graphics, int x, int y) {
        g.getRGB(pixels, 0, x, y, width, height, !opaque);
    }
}
