package unnamed;

/**
 * A box layout: the children in a row (axis 1), each at its preferred width and the full height,
 * or in a column (axis 2), each at its preferred height and the full width.
 */
public class AlignLayout extends LayoutBase {
    private final int axis;

    public AlignLayout(int axis) {
        this.axis = axis;
    }

    public void layoutContainer(Attachable container) {
        int[] a = area(container);
        int x = a[0], y = a[1];
        for (int i = 0; i < container.getComponentCount(); i++) {
            LayoutComponent c = container.getChild(i);
            if (axis == 1) {
                place(c, x, y, outerWidth(c), a[3]);
                x += outerWidth(c);
            } else {
                place(c, x, y, a[2], outerHeight(c));
                y += outerHeight(c);
            }
        }
    }

    public LayoutSize preferredLayoutSize(Attachable container) {
        int w = 0, h = 0;
        for (int i = 0; i < container.getComponentCount(); i++) {
            LayoutComponent c = container.getChild(i);
            w = axis == 1 ? w + outerWidth(c) : Math.max(w, outerWidth(c));
            h = axis == 1 ? Math.max(h, outerHeight(c)) : h + outerHeight(c);
        }
        return withPadding(container, w, h);
    }
}
