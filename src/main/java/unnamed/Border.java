package unnamed;

/**
 * A line border of a thickness and a colour, painted inside the component's bounds.
 */
public class Border {
    private final int thickness;
    private final int color;

    private Border(int thickness, int color) {
        this.thickness = thickness;
        this.color = color;
    }

    /** A black line border. */
    public static Border create(int thickness) {
        return new Border(thickness, 0);
    }

    public static Border create(int thickness, int color) {
        return new Border(thickness, color);
    }

    /** No border at all. */
    public static Border none() {
        return new Border(0, 0);
    }

    public void paint(Context g, int x, int y, int width, int height) {
        g.setColor(color);
        for (int i = 0; i < thickness; i++) {
            g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
    }
}
