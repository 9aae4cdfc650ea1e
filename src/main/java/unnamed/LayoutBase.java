package unnamed;

/**
 * A layout manager: places a container's children and computes the container's preferred size
 * (both including the container's padding). Children are sized with their margins around them.
 */
public abstract class LayoutBase {
    public abstract void layoutContainer(Attachable container);

    public abstract LayoutSize preferredLayoutSize(Attachable container);

    /** Takes note of a child's constraint; layouts without constraints ignore it. */
    public void addLayoutComponent(Object constraints, LayoutComponent component, Attachable container) {
    }

    /** Preferred width plus left and right margin; 0 for null. */
    static int outerWidth(LayoutComponent c) {
        return c == null ? 0 : c.getPreferredWidth() + c.getInsets().getMargin(1) + c.getInsets().getMargin(3);
    }

    static int outerHeight(LayoutComponent c) {
        return c == null ? 0 : c.getPreferredHeight() + c.getInsets().getMargin(0) + c.getInsets().getMargin(2);
    }

    /** Gives the child the cell (relative to its container) less its margins. */
    static void place(LayoutComponent c, int x, int y, int width, int height) {
        ComponentInsets s = c.getInsets();
        c.setX(x + s.getMargin(1));
        c.setY(y + s.getMargin(0));
        c.setWidth(Math.max(0, width - s.getMargin(1) - s.getMargin(3)));
        c.setHeight(Math.max(0, height - s.getMargin(0) - s.getMargin(2)));
    }

    /** The content size plus the container's padding. */
    static LayoutSize withPadding(Attachable container, int width, int height) {
        ComponentInsets s = container.getInsets();
        return new LayoutSize(width + s.getInset(1) + s.getInset(3), height + s.getInset(0) + s.getInset(2));
    }

    /** The container's content area {x, y, width, height} inside its padding. */
    static int[] area(Attachable container) {
        ComponentInsets s = container.getInsets();
        return new int[] { s.getInset(1), s.getInset(0), container.getWidth() - s.getInset(1) - s.getInset(3),
                container.getHeight() - s.getInset(0) - s.getInset(2) };
    }
}
