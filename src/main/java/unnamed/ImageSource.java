package unnamed;

/** Interface for image sources.
 *
 */
public interface ImageSource extends ImageProvider{

    /**
     * Second image getter beside those inherited from ImageProvider.
     */
    ImageData getImage2();

}
