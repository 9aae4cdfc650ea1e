package unnamed;

/**
 * Callback that receives an image.
 */
public interface ImageListener {
    /**
     * Called with the image.
     * @param image the image
     */
    void onImageReady(ImageBuffer image);
}
