package unnamed;

/**
 * The canvas tools by id: 1 brush, 2 eraser (both paint strokes), 3 colour picker, 5 move.
 */
public enum ToolType {
    BRUSH(1, true), ERASER(2, true), PICKER(3, false), MOVE(5, false);

    private final int id;
    private final boolean drawing;

    private ToolType(int id, boolean drawing) {
        this.id = id;
        this.drawing = drawing;
    }

    public int getId() {
        return id;
    }

    /** True for the tools that paint strokes. */
    public boolean isDrawing() {
        return drawing;
    }
}
