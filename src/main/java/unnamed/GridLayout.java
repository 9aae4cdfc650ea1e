/*
 * Splits the container's area into a grid of equal cells and sizes it from its largest child. The
 * column count must be above zero, as both row counting and cell width divide by it.
 */
package unnamed;

/**
 * Equal cells in rows and columns, filled row by row; more children than cells add rows.
 */
public class GridLayout extends LayoutBase {
    private final int rows, columns;

    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * The row count given to the constructor is a minimum: 10 rows by 2 columns holding 23
     * children gives max(10, (23 + 1) / 2) = 12 rows.
     */
    private int rowCount(Attachable container) {
        return Math.max(rows, (container.getComponentCount() + columns - 1) / columns);
    }

    public void layoutContainer(Attachable container) {
        int[] a = area(container);
        // Integer division drops spare pixels: a width of 101 in 2 columns gives 50-pixel cells
        // and leaves 1 pixel unused.
        int w = a[2] / columns, h = a[3] / rowCount(container);
        for (int i = 0; i < container.getComponentCount(); i++) {
            // Child i goes to column i % columns and row i / columns; with 2 columns, child 5
            // lands in column 1, row 2.
            place(container.getChild(i), a[0] + i % columns * w, a[1] + i / columns * h, w, h);
        }
    }

    public LayoutSize preferredLayoutSize(Attachable container) {
        int w = 0, h = 0;
        for (int i = 0; i < container.getComponentCount(); i++) {
            w = Math.max(w, outerWidth(container.getChild(i)));
            h = Math.max(h, outerHeight(container.getChild(i)));
        }
        // Every cell is as big as the widest and tallest child, so one large child widens the
        // whole grid.
        return withPadding(container, w * columns, h * rowCount(container));
    }
}
