package unnamed;

/**
 * A one-line text field. Tapping it (or the fire key) opens the platform's native text editor
 * (Renderer.editString); the typed text comes back through Dispatcher.handleInput into setText.
 */
public class InputField extends LayoutComponent {
    private String text = "";
    /** Width in characters. */
    int columns = 10;
    /** Input constraint as in MIDP TextField: 0 any, 1 e-mail address, 2 numeric, 3 phone number. */
    private int constraint;
    private int maxLength = 256;
    private boolean editable = true;

    public InputField() {
        ComponentInsets s = getInsets();
        s.setInsets(2, 2, 3, 3);
        s.setMargin(1, 1, 1, 1);
        s.setAlpha(255);
        s.setBorder(Border.create(1, 0x808080));
        ComponentInsets active = new ComponentInsets();
        active.setInsets(2, 2, 3, 3);
        active.setMargin(1, 1, 1, 1);
        active.setAlpha(255);
        active.setBorder(Border.create(1, 0x2040C0));
        setActiveStyle(active);
        setFocusable(true);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        repaint();
    }

    /** Sets the input constraint (see the field). */
    public void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    public void setNumeric(boolean numeric) {
        constraint = numeric ? 2 : 0;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The most characters the editor takes; 0 or less means the default of 256. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength > 0 ? maxLength : 256;
    }

    protected LayoutSize measure() {
        ComponentInsets s = getInsets();
        return new LayoutSize(columns * font().measureChar('m') + s.getInset(1) + s.getInset(3),
                font().getHeight() + s.getInset(0) + s.getInset(2));
    }

    public void paint(Context g) {
        paintBackground(g);
        ComponentInsets s = getCurrentStyle();
        g.setColor(isEnabled() && editable ? s.getTextColor() : 0x808080);
        g.setFont(font());
        g.drawString(text, getLeft() + s.getInset(1), getTop() + (getHeight() - font().getHeight()) / 2);
    }

    public void pointerReleased(int x, int y) {
        if (contains(x, y)) {
            edit();
        }
    }

    public void keyReleased(int keyCode) {
        if (EventListener.isFire(keyCode)) {
            edit();
        }
    }

    void edit() {
        if (editable && isEnabled()) {
            Dispatcher.getInstance().getRenderer().editString(this, maxLength, constraint, text);
        }
    }
}
