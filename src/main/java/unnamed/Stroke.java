package unnamed;

/**
 * A pointer point in image coordinates; flag tells whether it lies in the canvas area.
 */
public final class Stroke {
    float x;
    float y;
    boolean flag;

    /** Takes over the other point. */
    public void record(Stroke other) {
        x = other.x;
        y = other.y;
        flag = other.flag;
    }
}
