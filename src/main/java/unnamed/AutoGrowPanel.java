/*
 * Panel that lays out its children and then grows its preferred height to reach the bottom of the
 * last child, rerunning its parent's layout or resizing itself.
 */
package unnamed;

/**
 * The class which implements auto-growing panel.
 * 
 *
 */
public final class AutoGrowPanel extends Attachable {

	/**
	 * Default constructor
	 */
    public AutoGrowPanel() {
        this(new Padding());
    }

    /**
     * Constructor
     * 
     * @param layout layout manager
     */
    public AutoGrowPanel(LayoutBase layout) {
        super(layout);
	    getInsets().setMargin(0, 0, 0, 0);
        getInsets().setInsets(1, 1, 1, 1);
        getInsets().setBorder(Border.create(1, 0));
    }


    public void layout() {
        super.layout();
        int count = getComponentCount();
        if (count > 0) {
            LayoutComponent lastChild = getChild(count - 1);
            // Bottom of the last child plus its insets at indexes 0 and 2; y 40, height 20 and
            // insets 3 and 2 give 65.
            int itemHeight = lastChild.getY() + lastChild.getHeight() +
                    lastChild.getInsets().getInset(0) +
                    lastChild.getInsets().getInset(2);

            // The panel only grows: if it is already taller than needed, its height is kept.
            if (getHeight() < itemHeight) {
                setPreferredHeight(itemHeight);
                setDirty(true);
                // With no parent the height is set here directly; otherwise the parent's layout is
                // rerun.
                if (getParent() != null) getParent().layout(); else setHeight(itemHeight);
                repaint();
            }
        }
    }
}
