/*
 * A mutable pair of float coordinates; the no-argument constructor leaves both at zero.
 */
package unnamed;

final class Point2F {
    float x;
    float y;

    public Point2F(float x, float y){
        this.x=x;
        this.y=y;
    }

    public Point2F() {
    }
}
