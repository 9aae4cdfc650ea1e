package unnamed;

import java.util.Vector;

/**
 * A container: holds child components, places them with its layout manager and paints them over
 * its own background, each clipped to its bounds.
 */
public class Attachable extends LayoutComponent {
    private final Vector children = new Vector();
    private LayoutBase layout;

    public Attachable() {
        this(new Padding());
    }

    public Attachable(LayoutBase layout) {
        this.layout = layout;
    }

    public void setLayout(LayoutBase layout) {
        this.layout = layout;
    }

    public void add(LayoutComponent c) {
        add(null, c);
    }

    /** Adds a child with a constraint for the layout manager (a BorderLayoutManager position, a CellConstraints). */
    public void add(Object constraint, LayoutComponent c) {
        insert(children.size(), constraint, c);
    }

    public void insertComponent(int index, LayoutComponent c) {
        insert(index, null, c);
    }

    private void insert(int index, Object constraint, LayoutComponent c) {
        children.insertElementAt(c, index);
        c.parent = this;
        layout.addLayoutComponent(constraint, c, this);
    }

    public int getComponentCount() {
        return children.size();
    }

    public LayoutComponent getChild(int index) {
        return (LayoutComponent) children.elementAt(index);
    }

    void forget() {
        super.forget();
        for (int i = 0; i < children.size(); i++) {
            getChild(i).forget();
        }
    }

    /** Places the children with the layout manager, then lays out nested containers. */
    public void layout() {
        layout.layoutContainer(this);
        for (int i = 0; i < children.size(); i++) {
            if (getChild(i) instanceof Attachable) {
                ((Attachable) getChild(i)).layout();
            }
        }
    }

    protected LayoutSize measure() {
        return layout.preferredLayoutSize(this);
    }

    /** No right-to-left locales are laid out by this toolkit. */
    public boolean isRightToLeft() {
        return false;
    }

    /** Room kept for scroll bars; containers here never scroll. */
    public int getPaddingX() {
        return 0;
    }

    public int getPaddingY() {
        return 0;
    }

    /** Whether the content may take more than the visible width; containers here never scroll. */
    public boolean isFillWidth() {
        return false;
    }

    public boolean isFillHeight() {
        return false;
    }

    public void paint(Context g) {
        g.translate(getLeft() - g.getX(), getTop() - g.getY());
        paintBackground(g);
        paintChildren(g);
    }

    /** Paints each visible child that meets the clip, clipped to its bounds, with the origin at its top-left. */
    void paintChildren(Context g) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        int ox = g.getX(), oy = g.getY();
        for (int i = 0; i < children.size(); i++) {
            LayoutComponent c = getChild(i);
            int x0 = Math.max(cx, c.getLeft()), y0 = Math.max(cy, c.getTop());
            int x1 = Math.min(cx + cw, c.getLeft() + c.getWidth()), y1 = Math.min(cy + ch, c.getTop() + c.getHeight());
            if (c.isVisible() && x1 > x0 && y1 > y0) {
                g.clipRect(x0, y0, x1 - x0, y1 - y0);
                g.translate(c.getLeft() - g.getX(), c.getTop() - g.getY());
                c.paint(g);
            }
        }
        g.translate(ox - g.getX(), oy - g.getY());
        g.clipRect(cx, cy, cw, ch);
    }

    /** The deepest enabled visible component under the point (absolute), or null. */
    LayoutComponent componentAt(int ax, int ay) {
        for (int i = children.size() - 1; i >= 0; i--) {
            LayoutComponent c = getChild(i);
            if (c.isVisible() && c.contains(ax - getLeft(), ay - getTop())) {
                LayoutComponent hit = c instanceof Attachable ? ((Attachable) c).componentAt(ax, ay) : null;
                if (hit == null) {
                    hit = c;
                }
                return hit.isEnabled() ? hit : null;
            }
        }
        return null;
    }

    /** Adds the focusable components, in tree order, to the list. */
    void collectFocusable(Vector list) {
        for (int i = 0; i < children.size(); i++) {
            LayoutComponent c = getChild(i);
            if (c.isFocusable()) {
                list.addElement(c);
            }
            if (c instanceof Attachable && c.isVisible()) {
                ((Attachable) c).collectFocusable(list);
            }
        }
    }
}
