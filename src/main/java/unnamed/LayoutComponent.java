package unnamed;

/**
 * Base of every toolkit component: bounds relative to the parent, preferred size, the styles of the
 * normal, focused and disabled states, the enabled/visible/focusable flags, pointer and key hooks,
 * and painting. Drawing uses absolute screen coordinates (getLeft/getTop); a container moves the
 * Context origin to each child's top-left before painting it. repaint() queues the shown form,
 * clipped to this component.
 */
public class LayoutComponent implements StateListener {
    private int x, y, width, height;
    private int prefWidth = -1, prefHeight = -1;
    private LayoutSize measured;
    Attachable parent;
    private ComponentInsets style = new ComponentInsets();
    private ComponentInsets activeStyle = style;
    private ComponentInsets disabledStyle = style;
    private boolean enabled = true, visible = true, focusable;
    private Clip clip;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Absolute screen x. */
    public int getLeft() {
        return parent == null ? x : parent.getLeft() + x;
    }

    /** Absolute screen y. */
    public int getTop() {
        return parent == null ? y : parent.getTop() + y;
    }

    /** Absolute x of the parent's origin, so getX() + getParentLeft() is on the screen. */
    public int getParentLeft() {
        return parent == null ? 0 : parent.getLeft();
    }

    public int getParentTop() {
        return parent == null ? 0 : parent.getTop();
    }

    public Attachable getParent() {
        return parent;
    }

    public int getPreferredWidth() {
        return prefWidth >= 0 ? prefWidth : size().getWidth();
    }

    public int getPreferredHeight() {
        return prefHeight >= 0 ? prefHeight : size().getHeight();
    }

    public void setPreferredWidth(int width) {
        prefWidth = width;
    }

    public void setPreferredHeight(int height) {
        prefHeight = height;
    }

    private LayoutSize size() {
        if (measured == null) {
            measured = measure();
        }
        return measured;
    }

    /** The preferred size of the content plus padding; subclasses add their content. */
    protected LayoutSize measure() {
        ComponentInsets s = getInsets();
        return new LayoutSize(s.getInset(1) + s.getInset(3), s.getInset(0) + s.getInset(2));
    }

    /** With true, the preferred size of this component and its parents is measured again when next asked for. */
    public void setDirty(boolean dirty) {
        for (LayoutComponent c = this; dirty && c != null; c = c.parent) {
            c.measured = null;
        }
    }

    /** Drops the measured preferred size (containers: of all their content). */
    void forget() {
        measured = null;
    }

    /** The normal-state style. */
    public ComponentInsets getInsets() {
        return style;
    }

    public ComponentInsets getNormalStyle() {
        return style;
    }

    /** The focused-state style. */
    public ComponentInsets getActiveStyle() {
        return activeStyle;
    }

    public void setActiveStyle(ComponentInsets s) {
        activeStyle = s;
    }

    /** Sets the disabled-state style. */
    public void setDisabledStyle(ComponentInsets s) {
        disabledStyle = s;
    }

    /** The style of the state the component is in. */
    public ComponentInsets getCurrentStyle() {
        return !enabled ? disabledStyle : hasFocus() ? activeStyle : style;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        repaint();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return focusable && enabled && visible;
    }

    public void setFocused(boolean focused) {
        EventListener form = getForm();
        if (form != null && (focused || form.getFocus() == this)) {
            form.setFocus(focused ? this : null);
        }
    }

    public boolean hasFocus() {
        EventListener form = getForm();
        return form != null && form.getFocus() == this;
    }

    /** The form or dialog this component is in, or null. */
    EventListener getForm() {
        LayoutComponent c = this;
        while (c.parent != null) {
            c = c.parent;
        }
        return c instanceof EventListener ? (EventListener) c : null;
    }

    /** The font of the current state, else of the normal state, else the default font. */
    DrawHandle font() {
        DrawHandle f = getCurrentStyle().getFont();
        if (f == null) {
            f = style.getFont();
        }
        return f != null ? f : DrawHandle.getDefault();
    }

    /** Whether the point, in the parent's coordinates, lies inside. */
    boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public void paint(Context g) {
        paintBackground(g);
    }

    /** Paints the background painter (by default the style's colour) and the border. */
    public void paintBackground(Context g) {
        ComponentInsets s = getCurrentStyle();
        s.getPainter().paint(g, new Clip(getLeft(), getTop(), width, height));
        if (s.getBorder() != null) {
            s.getBorder().paint(g, getLeft(), getTop(), width, height);
        }
    }

    /** Queues a repaint of this component's area when its form is the one shown. */
    public void repaint() {
        EventListener form = getForm();
        if (form != null && form == Dispatcher.getInstance().getCurrent()) {
            form.queueArea(getLeft(), getTop(), width, height);
        }
    }

    public boolean isBusy() {
        return false;
    }

    /** Paints the component (the Renderer's call for queued paints). */
    public void addListener(Context g) {
        paint(g);
    }

    public Clip getClip() {
        return clip;
    }

    public void setClip(Clip clip) {
        this.clip = clip;
    }

    /** Pointer pressed at x, y in the parent's coordinates. */
    public void pointerPressed(int x, int y) {
    }

    /** A drag moves the press point. */
    public void pointerDragged(int x, int y) {
        pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
    }

    public void keyPressed(int keyCode) {
    }

    /** Whether the component takes this key itself, even an arrow key that would move the focus. */
    public boolean keepsKey(int keyCode) {
        return false;
    }

    public void keyReleased(int keyCode) {
    }

    protected String describe() {
        return "x=" + x + ", y=" + y + ", width=" + width + ", height=" + height;
    }

    public String toString() {
        return getClass().getName() + "[" + describe() + "]";
    }
}
