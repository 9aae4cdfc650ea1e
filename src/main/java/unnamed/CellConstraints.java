package unnamed;

/**
 * Carries constraint data required for {@code TableLayout} to work.
 */
public final class CellConstraints {

    /**
     * A cell carries a reference to the component is was created for
     * such that it can later be identified in a Layout manager, efficiently.
     */
    private LayoutComponent component;

    /**
     * Column and row stay -1 until setColumn or setRow assigns them.
     */
    private int column = -1;
    private int row = -1;
    private int widthPercent;
    private int heightPercent;
    private int columnSpan = 1;
    private int rowSpan = 1;
	
	public CellConstraints()
	{
        // The width and height percents take the table-wide defaults at construction time.
        widthPercent = TableLayout.getDefaultWidth();
        heightPercent = TableLayout.getDefaultHeight();
	}
	
    /**
     * Sets the number of columns starting at this cell.
     * @param columns column span >= 1
     * @throws IllegalArgumentException for values < 1
     */
    public final void setSpan( int columns) {
        // Zero or negative values throw. Only columnSpan is set; rowSpan has no setter and stays
        // 1.
        if ( 0 >= columns) {
            throw new IllegalArgumentException("Illegal span");
        }
        columnSpan = columns;
    }

    static LayoutComponent getComponent(CellConstraints cell) {
        return cell.component;
    }

    static int getColumnSpan(CellConstraints cell) {
        return cell.columnSpan;
    }

    static int getRowSpan(CellConstraints cell) {
        return cell.rowSpan;
    }

    static int getWidthPercent(CellConstraints cell) {
        return cell.widthPercent;
    }

    static int getHeightPercent(CellConstraints cell) {
        return cell.heightPercent;
    }

    static int getColumn(CellConstraints cell) {
        return cell.column;
    }

    /**
     * Setters return the assigned value so they can be used inside expressions.
     */
    static int setColumn(CellConstraints cell, int column) {
        cell.column = column;
        return column;
    }

    static int getRow(CellConstraints cell) {
        return cell.row;
    }

    static int setRow(CellConstraints cell, int row) {
        cell.row = row;
        return row;
    }

    static LayoutComponent setComponent(CellConstraints cell, LayoutComponent component) {
        cell.component = component;
        return component;
    }
    
}
