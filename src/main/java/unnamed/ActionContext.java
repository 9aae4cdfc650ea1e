package unnamed;

/**
 * The painting a share action works on (the canvas).
 */
interface ActionContext {
    /** The current picture. */
    ImageData getImage();
}
