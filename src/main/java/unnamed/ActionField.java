package unnamed;

/**
 * A text field with the usual constructors: empty, with a text, or with a width in characters.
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
}
