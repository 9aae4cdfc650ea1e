/*
 * Holds a rectangle as a fixed x and y plus a LayoutSize for its extent, the area that
 * ActionListener.paint receives to draw into.
 */
package unnamed;

/**
 * A rectangle: position and size.
 */
public final class Clip {
    private final int x;
    private final int y;
    private final LayoutSize size;

    public Clip(int x, int y, LayoutSize size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    /**
     * Wraps the width and height in a new LayoutSize, so both constructors store the size the same
     * way.
     */
    public Clip(int x, int y, int width, int height) {
        this(x, y, new LayoutSize(width, height));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public LayoutSize getSize() {
        return size;
    }
}
