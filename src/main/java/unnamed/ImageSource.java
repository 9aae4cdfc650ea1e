package unnamed;

/** Interface for image sources.
 *
 */
public interface ImageSource extends ImageProvider{

    /**
     * The current image with its pixels, beside the one inherited from ImageProvider.
     */
    ImageData getImageData();

}
