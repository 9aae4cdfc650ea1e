package unnamed;

/**
 * A changed area in image pixels; all four edges are inclusive and may lie outside the image.
 */
public final class DirtyRect {
    int left;
    int top;
    int right;
    int bottom;

    public DirtyRect() {
    }

    public DirtyRect(DirtyRect other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }
}
