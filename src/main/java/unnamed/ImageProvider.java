package unnamed;

/**
 * Thin facade that provides access to the current image.
 */
public interface ImageProvider {
	
	/**
	 * @return reference to current image
	 */
	ImageBuffer getImage();
}
