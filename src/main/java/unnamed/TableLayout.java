/*
 * Lays out components in a fixed grid of rows by columns, where each occupied slot holds a
 * CellConstraints record with position, spans, optional percent sizes and the component.
 * addLayoutComponent places records and fills an unset row or column from a cursor that walks
 * row-major to the next empty slot. It marks the other slots covered by a multi-slot cell with the
 * shared SPANNED marker. layoutContainer and preferredLayoutSize both size each column by its
 * widest single-column cell and each row by its tallest single-row cell. layoutContainer then sets
 * each component's bounds, summing the columns and rows it spans.
 */
package unnamed;

public final class TableLayout extends LayoutBase {
    /**
     * layoutContainer and preferredLayoutSize read cells[0], so rows must be at least one.
     */
    public TableLayout(int rows, int columns) {
        this.cells = new CellConstraints[rows][columns];
    }

    public final void layoutContainer(Attachable container) {
        ComponentInsets insets = container.getInsets();
        // Indexes 0 to 3 are read into top, left, bottom and right; only the horizontal sides get
        // the right-to-left flag.
        int top = insets.getInset(false, 0);
        int left = insets.getInset(container.isRightToLeft(), 1);
        int bottom = insets.getInset(false, 2);
        int right = insets.getInset(container.isRightToLeft(), 3);
        boolean rightToLeft = container.isRightToLeft();
        int[] columnWidths = new int[this.cells[0].length];
        int[] columnX = new int[this.cells[0].length];
        int[] rowHeights = new int[this.cells.length];
        int[] rowY = new int[this.cells.length];
        // Space left inside the padding and insets; percent sizes are taken of these values.
        int availableWidth = container.getWidth() - container.getPaddingX() - left - right;
        int availableHeight = container.getHeight() - container.getPaddingY() - top - bottom;
        int j = left;
        int i = 0;

        // Without fill width, each column is capped by the width left after j, minus one gap per
        // remaining column. For example, with 300 available, a left inset of 0 and 3 columns,
        // column 0 is capped at 300 - 0 - 30 = 270. The gap only lowers this cap and is not added
        // between columns.
        while(i < columnWidths.length) {
            if(container.isFillWidth()) {
                columnWidths[i] = this.computeColumnWidth(i, availableWidth, availableWidth);
            } else {
                columnWidths[i] = this.computeColumnWidth(i, availableWidth, availableWidth - j - gap * (columnWidths.length - i));
            }

            // In right-to-left order j advances first, so columnX counts back from availableWidth.
            // For example, widths 100 and 50 in 300 give x values of 200 and 150.
            if(rightToLeft) {
                j += columnWidths[i];
                columnX[i] = availableWidth - j;
            } else {
                columnX[i] = j;
                j += columnWidths[i];
            }

            ++i;
        }

        j = top;
        i = 0;

        // With fill height the cap is -1, so rows are not capped; otherwise each row is capped by
        // the height left below j.
        while(i < rowHeights.length) {
            int rowHeight;
            if(container.isFillHeight()) {
                rowHeights[i] = this.computeRowHeight(i, availableHeight, -1);
            } else {
                rowHeight = computeRowHeight(i, availableHeight, availableHeight - j);
                rowHeights[i] = rowHeight;
            }

            rowY[i] = j;
            j += rowHeights[i];
            ++i;
        }

        i = 0;

        // Places each anchor slot's component; null and SPANNED slots are skipped, so a spanning
        // component is handled once.
        while(i < rowHeights.length) {
            j = 0;

            while(j < columnWidths.length) {
                CellConstraints cell;
                if((cell = this.cells[i][j]) != null && cell != SPANNED) {
                    ComponentInsets cellInsets;
                    int cellLeft = (cellInsets = CellConstraints.getComponent(cell).getInsets()).getOuterInset(container.isRightToLeft(), 1);
                    int cellTop = cellInsets.getOuterInset(false, 0);
                    // Position is the slot origin plus the container inset plus the cell's own
                    // outer left or top inset.
                    CellConstraints.getComponent(cell).setX(left + cellLeft + columnX[j]);
                    CellConstraints.getComponent(cell).setY(top + cellTop + rowY[i]);
                    int size;
                    int k;
                    // A spanning cell's width is the sum of its columns, less its left and right
                    // outer insets. For example, a span of 2 over widths 80 and 60 gives 140
                    // before the insets are taken off.
                    if(CellConstraints.getColumnSpan(cell) > 1) {
                        size = columnWidths[j];

                        for(k = 1; k < CellConstraints.getColumnSpan(cell); ++k) {
                            size += columnWidths[j + k];
                        }

                        // In right-to-left order the last spanned column lies leftmost, so x is
                        // taken from that column.
                        if (rightToLeft) {
                            CellConstraints.getComponent(cell).setX(left + cellLeft + columnX[j + CellConstraints.getColumnSpan(cell) - 1]);
                        }

                        CellConstraints.getComponent(cell).setWidth(size - cellLeft - cellInsets.getOuterInset(container.isRightToLeft(), 3));
                    } else {
                        CellConstraints.getComponent(cell).setWidth(columnWidths[j] - cellLeft - cellInsets.getOuterInset(container.isRightToLeft(), 3));
                    }

                    if(CellConstraints.getRowSpan(cell) > 1) {
                        size = rowHeights[i];

                        for(k = 1; k < CellConstraints.getRowSpan(cell); ++k) {
                            size += rowHeights[i + k];
                        }

                        CellConstraints.getComponent(cell).setHeight(size - cellTop - cellInsets.getOuterInset(false, 2));
                    } else {
                        CellConstraints.getComponent(cell).setHeight(rowHeights[i] - cellTop - cellInsets.getOuterInset(false, 2));
                    }
                }

                ++j;
            }

            ++i;
        }

    }

    /**
     * Returns the widest single-column cell in the column, using either a percent of available or
     * the preferred width plus the left and right outer insets. Each step is clipped to max unless
     * max is negative. Spanning cells add to no column, and an empty column gives 0.
     */
    private int computeColumnWidth(int column, int available, int max) {
        int width = 0;

        for(int row = 0; row < this.cells.length; ++row) {
            CellConstraints cell;
            if((cell = this.cells[row][column]) != null && cell != SPANNED && CellConstraints.getColumnSpan(cell) <= 1) {
                // A positive widthPercent is taken as a percent of the available width. For example,
                // 25 with 300 available gives 75.
                if(CellConstraints.getWidthPercent(cell) > 0) {
                    // The long cast stops available * percent from overflowing int, which matters
                    // when preferredLayoutSize passes Integer.MAX_VALUE.
                    width = Math.max(width, (int) ((long) available * CellConstraints.getWidthPercent(cell) / 100));
                } else {
                    ComponentInsets cellInsets = CellConstraints.getComponent(cell).getInsets();
                    width = Math.max(width, CellConstraints.getComponent(cell).getPreferredWidth() + cellInsets.getOuterInset(false, 1) + cellInsets.getOuterInset(false, 3));
                }

                if(max >= 0) {
                    width = Math.min(max, width);
                }
            }
        }

        return width;
    }

    /**
     * Mirrors computeColumnWidth for rows. Here heightPercent is the percent and the top and
     * bottom outer insets are added.
     */
    private int computeRowHeight(int row, int available, int max) {
        int height = 0;

        for(int column = 0; column < this.cells[row].length; ++column) {
            CellConstraints cell;
            if((cell = this.cells[row][column]) != null && cell != SPANNED && CellConstraints.getRowSpan(cell) <= 1) {
                if(CellConstraints.getHeightPercent(cell) > 0) {
                    height = Math.max(height, (int) ((long) available * CellConstraints.getHeightPercent(cell) / 100));
                } else {
                    ComponentInsets cellInsets = CellConstraints.getComponent(cell).getInsets();
                    height = Math.max(height, CellConstraints.getComponent(cell).getPreferredHeight() + cellInsets.getOuterInset(false, 2) + cellInsets.getOuterInset(false, 0));
                }

                if(max >= 0) {
                    height = Math.min(max, height);
                }
            }
        }

        return height;
    }

    /**
     * Sums uncapped column widths and row heights, with max set to -1, and adds the container
     * insets.
     */
    public final LayoutSize preferredLayoutSize(Attachable container) {
        ComponentInsets insets = container.getInsets();
        int width = 0 + insets.getInset(false, 1) + insets.getInset(false, 3);
        int height = 0 + insets.getInset(false, 0) + insets.getInset(false, 2);

        for(int i = 0; i < this.cells[0].length; ++i) {
            width += this.computeColumnWidth(i, Integer.MAX_VALUE, -1);
        }

        for(int i = 0; i < this.cells.length; ++i) {
            height += this.computeRowHeight(i, Integer.MAX_VALUE, -1);
        }

        return new LayoutSize(width, height);
    }

    /**
     * A null constraints object gets fresh defaults; a record already bound to a component is
     * rejected, so one record never serves two components.
     */
    public final void addLayoutComponent(Object constraints, LayoutComponent component, Attachable container) {
        CellConstraints cell;
        if((cell = (CellConstraints)constraints) == null) {
            cell = new CellConstraints();
        } else if(CellConstraints.getComponent(cell) != null) {
            throw new IllegalArgumentException("Constraint already associated with component!");
        }

        // A negative row or column counts as unset and is filled from the cursor.
        if(CellConstraints.getRow(cell) < 0) {
            CellConstraints.setRow(cell, this.cursorRow);
        }

        if(CellConstraints.getColumn(cell) < 0) {
            CellConstraints.setColumn(cell, this.cursorColumn);
        }

        CellConstraints.setComponent(cell, component);
        // The anchor slot must be null; a SPANNED marker also counts as occupied.
        if(this.cells[CellConstraints.getRow(cell)][CellConstraints.getColumn(cell)] != null) {
            throw new IllegalArgumentException("Row: " + CellConstraints.getRow(cell) + " and column: " + CellConstraints.getColumn(cell) + " already occupied");
        } else {
            this.cells[CellConstraints.getRow(cell)][CellConstraints.getColumn(cell)] = cell;
            if(CellConstraints.getColumnSpan(cell) > 1 || CellConstraints.getRowSpan(cell) > 1) {
                for(int dx = 0; dx < CellConstraints.getColumnSpan(cell); ++dx) {
                    for(int dy = 0; dy < CellConstraints.getRowSpan(cell); ++dy) {
                        // Covered slots that already hold a record are left as they are; spans
                        // reaching past the grid throw ArrayIndexOutOfBoundsException.
                        if((dx > 0 || dy > 0) && this.cells[CellConstraints.getRow(cell) + dy][CellConstraints.getColumn(cell) + dx] == null) {
                            this.cells[CellConstraints.getRow(cell) + dy][CellConstraints.getColumn(cell) + dx] = SPANNED;
                        }
                    }
                }
            }

            this.advanceCursor();
        }
    }

    /**
     * Moves the cursor row-major past occupied or SPANNED slots to the next null slot, wrapping
     * the column to 0 at each row end. Past the last row it stops with cursorRow equal to
     * cells.length.
     */
    private void advanceCursor() {
        if(this.cursorRow < this.cells.length) {
            while(this.cells[this.cursorRow][this.cursorColumn] != null) {
                ++this.cursorColumn;
                if(this.cursorColumn >= this.cells[0].length) {
                    this.cursorColumn = 0;
                    ++this.cursorRow;
                    if(this.cursorRow >= this.cells.length) {
                        return;
                    }
                }
            }

        }
    }

    /**
     * Clears only the first slot, in row-major order, whose record holds this exact component
     * instance.
     */
    public final void removeLayoutComponent(LayoutComponent component) {
        for(int row = 0; row < this.cells.length; ++row) {
            for(int column = 0; column < this.cells[row].length; ++column) {
                if(this.cells[row][column] != null && CellConstraints.getComponent(this.cells[row][column]) == component) {
                    this.cells[row][column] = null;
                    return;
                }
            }
        }

    }

    /**
     * Searches row-major by identity and returns the component's record, or null when the
     * component is not in the grid.
     */
    public final Object findConstraints(LayoutComponent component) {
        for(int row = 0; row < this.cells.length; ++row) {
            for(int column = 0; column < this.cells[row].length; ++column) {
                if(this.cells[row][column] != null && CellConstraints.getComponent(this.cells[row][column]) == component) {
                    return this.cells[row][column];
                }
            }
        }

        return null;
    }

    public static CellConstraints newConstraints() {
        return new CellConstraints();
    }

    static int getDefaultWidth() {
        return defaultWidth;
    }

    static int getDefaultHeight() {
        return defaultHeight;
    }

    /**
     * Slot used for constraints that lack a row or column; it is advanced after each successful
     * add.
     */
    private int cursorRow;
    private int cursorColumn;
    /**
     * Static, so it is shared by every instance; it only affects column caps when fill width is
     * off.
     */
    private static int gap = 10;
    private CellConstraints[][] cells;
    // Placeholder for cells covered by a spanning cell
    private static final CellConstraints SPANNED = new CellConstraints();
    private static int defaultWidth = -1;
    private static int defaultHeight = -1;
}
