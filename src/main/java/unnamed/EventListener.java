package unnamed;

import java.util.Vector;

/**
 * A form: a top-level container with an optional title bar. onShow() lays it out and makes it the
 * current form, which receives the input: pointer events go to the component under the pointer
 * (which keeps them until the release), keys to the focused component; the arrow keys move the
 * focus. Its style's background painter (getInsets().getPainter()) paints the background.
 */
public class EventListener extends Attachable {
    private String title;
    private LayoutComponent focus;
    private LayoutComponent pointerTarget;

    public EventListener() {
        getInsets().setAlpha(255);
    }

    public void setTitle(String title) {
        this.title = title;
        setDirty(true);
        repaint();
    }

    /** Height of the title bar, 0 without a title. */
    int titleHeight() {
        return title == null ? 0 : font().getHeight() + 4;
    }

    /** Lays the form out and makes it the current form. */
    public void onShow() {
        refreshLayout();
        Dispatcher.getInstance().setCurrent(this);
        queueArea(getLeft(), getTop(), getWidth(), getHeight());
    }

    /** Measures and lays the form out afresh on the whole screen and repaints it. */
    public void refreshLayout() {
        forget();
        setX(0);
        setY(0);
        setWidth(Dispatcher.getInstance().getWidth());
        setHeight(Dispatcher.getInstance().getHeight());
        layout();
        repaint();
    }

    /** Lays the content out below the title bar. */
    public void layout() {
        int th = titleHeight();
        setHeight(getHeight() - th);
        super.layout();
        setHeight(getHeight() + th);
        for (int i = 0; i < getComponentCount(); i++) {
            getChild(i).setY(getChild(i).getY() + th);
        }
    }

    protected LayoutSize measure() {
        LayoutSize s = super.measure();
        int tw = title == null ? 0 : font().measureString(title) + 8;
        return new LayoutSize(Math.max(s.getWidth(), tw), s.getHeight() + titleHeight());
    }

    public void paint(Context g) {
        super.paint(g);
        int th = titleHeight();
        if (th > 0) {
            g.setColor(0x304890);
            g.fillRect(getLeft(), getTop(), getWidth(), th);
            g.setColor(0xFFFFFF);
            g.setFont(font());
            g.drawString(title, getLeft() + (getWidth() - font().measureString(title)) / 2, getTop() + 2);
        }
    }

    /** Adds the area (absolute) to the form's pending paint and queues the form. */
    void queueArea(int x, int y, int width, int height) {
        Clip c = getClip();
        if (c != null) {
            int x1 = Math.max(x + width, c.getX() + c.getSize().getWidth());
            int y1 = Math.max(y + height, c.getY() + c.getSize().getHeight());
            x = Math.min(x, c.getX());
            y = Math.min(y, c.getY());
            width = x1 - x;
            height = y1 - y;
        }
        setClip(new Clip(x, y, width, height));
        Dispatcher.getInstance().getRenderer().queuePaint(this);
    }

    LayoutComponent getFocus() {
        return focus;
    }

    void setFocus(LayoutComponent c) {
        LayoutComponent old = focus;
        focus = c;
        if (old != null) {
            old.repaint();
        }
        if (c != null) {
            c.repaint();
        }
    }

    static boolean isFire(int keyCode) {
        return keyCode == -5;
    }

    public void pointerPressed(int x, int y) {
        pointerTarget = componentAt(x, y);
        if (pointerTarget != null) {
            if (pointerTarget.isFocusable()) {
                setFocus(pointerTarget);
            }
            pointerTarget.pointerPressed(x - pointerTarget.getParentLeft(), y - pointerTarget.getParentTop());
        }
    }

    public void pointerDragged(int x, int y) {
        if (pointerTarget != null) {
            pointerTarget.pointerDragged(x - pointerTarget.getParentLeft(), y - pointerTarget.getParentTop());
        }
    }

    public void pointerReleased(int x, int y) {
        LayoutComponent c = pointerTarget;
        pointerTarget = null;
        if (c != null) {
            c.pointerReleased(x - c.getParentLeft(), y - c.getParentTop());
        }
    }

    /** Up/left and down/right move the focus; other keys (and keys it keeps) go to the focused component. */
    public void keyPressed(int keyCode) {
        int step = keyCode == -1 || keyCode == -3 ? -1 : keyCode == -2 || keyCode == -4 ? 1 : 0;
        if (step == 0 || focus != null && focus.keepsKey(keyCode)) {
            if (focus != null) {
                focus.keyPressed(keyCode);
            }
            return;
        }
        Vector list = new Vector();
        collectFocusable(list);
        if (list.size() > 0) {
            int i = list.indexOf(focus);
            i = i < 0 ? (step > 0 ? 0 : list.size() - 1) : (i + step + list.size()) % list.size();
            setFocus((LayoutComponent) list.elementAt(i));
        }
    }

    public void keyReleased(int keyCode) {
        if (focus != null) {
            focus.keyReleased(keyCode);
        }
    }
}
