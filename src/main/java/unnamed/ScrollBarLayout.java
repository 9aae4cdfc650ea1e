package unnamed;

/**
 * Look and feel: how a check box is drawn and how much room it asks for.
 */
public abstract class ScrollBarLayout {
    public abstract void paintItem(Context g, CheckBoxItem item);

    public abstract LayoutSize measureItem(CheckBoxItem item);
}
