package unnamed;

/**
 * Encodes a picture into a file format. PNG is lossless, so it ignores the quality.
 */
public final class ImageEncoder {
    public static byte[] encode(ImageBuffer image, ImageFormat format, int quality, ProgressListener listener) {
        PngEncoder encoder = new PngEncoder(image);
        encoder.setProgressListener(listener);
        return encoder.encode();
    }
}
