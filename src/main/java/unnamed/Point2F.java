package unnamed;

/**
 * Mutable float point; the no-arg constructor leaves both coordinates 0.
 */
final class Point2F {
    float x;
    float y;

    public Point2F(float xx, float yy){
        x=xx;
        y=yy;
    }

    public Point2F() {
    }
}
