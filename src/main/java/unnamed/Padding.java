/*
 * Children are packed greedily: a row takes children while their summed outer widths fit the area
 * width. Each child is placed at its own width, and the row then advances y by the tallest child
 * in it. The preferred size assumes a single unwrapped row.
 */
package unnamed;

/**
 * A flow layout: the children at their preferred sizes in rows, wrapping when a row is full, each
 * row aligned left (1), right (3) or centred (4).
 */
public class Padding extends LayoutBase {
    private final int align;

    public Padding() {
        this(1);
    }

    public Padding(int align) {
        this.align = align;
    }

    public void layoutContainer(Attachable container) {
        int[] a = area(container);
        int y = a[1], n = container.getComponentCount(), i = 0;
        while (i < n) {
            int end = i, rowWidth = 0, rowHeight = 0;
            // The first child of a row is always taken, even when wider than the area, so an
            // oversized child gets a row of its own and the loop still advances.
            while (end < n && (end == i || rowWidth + outerWidth(container.getChild(end)) <= a[2])) {
                rowWidth += outerWidth(container.getChild(end));
                rowHeight = Math.max(rowHeight, outerHeight(container.getChild(end)));
                end++;
            }
            int free = a[2] - rowWidth;
            // Example: area width 100 and row width 70 give offset 15 when centred and 30 when
            // right-aligned. An overfull row has negative free space, and Math.max keeps it at the
            // left edge.
            int x = a[0] + Math.max(0, align == 4 ? free / 2 : align == 3 ? free : 0);
            for (; i < end; i++) {
                LayoutComponent c = container.getChild(i);
                // Width is capped at the area width, so an oversized child is not placed wider
                // than the area.
                place(c, x, y, Math.min(outerWidth(c), a[2]), rowHeight);
                x += outerWidth(c);
            }
            y += rowHeight;
        }
    }

    /** All children in one row. */
    public LayoutSize preferredLayoutSize(Attachable container) {
        int w = 0, h = 0;
        for (int i = 0; i < container.getComponentCount(); i++) {
            w += outerWidth(container.getChild(i));
            h = Math.max(h, outerHeight(container.getChild(i)));
        }
        return withPadding(container, w, h);
    }
}
