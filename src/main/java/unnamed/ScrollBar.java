package unnamed;

/**
 * Owner of ArrowButtons: the strip thickness, the side the buttons sit on (0 top, 1 left, 2 bottom, 3 right) and
 * whether left and right are mirrored (right-to-left).
 */
interface ScrollBar {
    int getArrowSize();

    int getDirection();

    boolean isInverted();
}
