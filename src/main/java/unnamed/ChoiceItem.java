package unnamed;

/**
 * A radio button: a box before the text, filled when selected. In a ChoiceGroup, activating it
 * selects it and clears the others before its actions run.
 */
public class ChoiceItem extends Button {
    private boolean selected;
    ChoiceGroup group;

    public ChoiceItem(String text) {
        super(text);
        setAnchor(1);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /** Shows the item pressed or not. */
    public void setHighlighted(boolean highlighted) {
        setPressed(highlighted);
    }

    /** Room for the box and the gap after it. */
    private int mark() {
        return font().getHeight() + getGap();
    }

    int getContentWidth() {
        return super.getContentWidth() - mark();
    }

    int contentLeft() {
        return super.contentLeft() + mark();
    }

    protected LayoutSize measure() {
        LayoutSize s = super.measure();
        return new LayoutSize(s.getWidth() + mark(), s.getHeight());
    }

    public void paint(Context g) {
        super.paint(g);
        int size = font().getHeight() - 4;
        int x = super.contentLeft() + 2, y = getTop() + (getHeight() - size) / 2;
        g.setColor(getCurrentStyle().getTextColor());
        g.drawRect(x, y, size - 1, size - 1);
        if (selected) {
            g.fillRect(x + 3, y + 3, size - 6, size - 6);
        }
    }

    void onActivate() {
        if (group != null) {
            group.select(this);
        } else {
            setSelected(true);
        }
        super.onActivate();
    }
}
