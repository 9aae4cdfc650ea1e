package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image: a native image of the renderer, or pixels kept by a subclass.
 */
public class ImageBuffer {
    private Object image;
    int width;
    int height;

    /** For subclasses that keep their own pixels. */
    ImageBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private ImageBuffer(Object image) {
        this(r().getImageWidth(image), r().getImageHeight(image));
        this.image = image;
    }

    private static Renderer r() {
        return Dispatcher.getInstance().getRenderer();
    }

    /** Loads an image resource. */
    public static ImageBuffer load(String path) throws IOException {
        Object image = r().loadImage(path);
        if (image == null) {
            throw new IOException("Cannot read image " + path);
        }
        return new ImageBuffer(image);
    }

    /** Decodes an image from the stream. */
    public static ImageBuffer decode(InputStream in) throws IOException {
        Object image = r().decodeImage(in);
        if (image == null) {
            throw new IOException("Not an image");
        }
        return new ImageBuffer(image);
    }

    /** A drawable image filled with the colour. */
    public static ImageBuffer create(int width, int height, int color) {
        return new ImageBuffer(r().createBlankImage(width, height, color));
    }

    /** An image of ARGB pixels, alpha kept. */
    public static ImageBuffer fromPixels(int[] argb, int width, int height) {
        return new ImageBuffer(r().createImage(argb, width, height));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** @return a Context that draws into this image; only images made by create are drawable */
    public Context getGraphics() {
        return new Context(r().getImageGraphics(image));
    }

    /** @return a new array of the ARGB pixels */
    int[] getRGB() {
        int[] argb = new int[width * height];
        r().getRGB(image, argb, 0, 0, 0, width, height);
        return argb;
    }

    /** Draws the image at x, y through the context's native graphics. */
    protected void paint(Context g, Object graphics, int x, int y) {
        r().drawImageAt(graphics, image, x, y);
    }
}
