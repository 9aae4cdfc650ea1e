package unnamed;

/**
 * A text field with the usual constructors: empty, with a text, or with a width in characters,
 * and the Clear and T9 commands that MenuItemAction runs on it.
 */
public class ActionField extends InputField {
    public ActionField() {
    }

    public ActionField(String text) {
        setText(text);
    }

    public ActionField(int columns) {
        this.columns = columns;
    }

    /** State of the field's Clear command (MenuItemAction id 1): its time, and the change flags it resets. */
    private long lastClear;
    private boolean dirty, pending;

    static long setLastClear(ActionField field, long time) {
        return field.lastClear = time;
    }

    static boolean setDirty(ActionField field, boolean dirty) {
        return field.dirty = dirty;
    }

    static boolean setPending(ActionField field, boolean pending) {
        return field.pending = pending;
    }

    /** The Clear command: deletes the last character. */
    void deleteLastChar() {
        String text = getText();
        if (text.length() > 0) {
            setText(text.substring(0, text.length() - 1));
        }
    }

    /** The T9 command (MenuItemAction id 2): opens the native editor. */
    void openEditor() {
        edit();
    }
}
