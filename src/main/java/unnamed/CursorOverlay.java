package unnamed;

/**
 * Static helpers that build the dialogs' command buttons, plus the size of the colour-pick
 * cursor overlay.
 */
public final class CursorOverlay {
    /** A command button for the entry: pressing it closes its dialog with the entry as result. */
    public static Button createButton(ListEntry entry) {
        return new Button(entry);
    }

    public static Button createCancelButton(ListEntry entry) {
        return createButton(entry);
    }

    public static Button createCancelButton() {
        return createButton(new ListEntry("Cancel"));
    }

    /** Turns the button into the OK button. */
    public static void makeOkButton(Button button) {
        button.setText("OK");
    }

    /** The button that applies the current setting. */
    public static Button createOkButton() {
        return new Button("OK");
    }

    /** Edge of the square overlay that a tool shows under the pointer: the colour picker's only. */
    public static int getOverlaySize(int toolId) {
        return toolId == ToolType.PICKER.getId() ? Dispatcher.getInstance().getWidth() / 16 : 0;
    }
}
