package unnamed;

/**
 * A list: shows the entries of an ObservableList one row each, drawn by its ComponentFactory. Tapping a row or
 * the fire key sets the model's selection to that row, even when it is selected already (its listeners read
 * that as "chosen again"), then tells the release listener; up/down move the selection. A scrollable list keeps
 * the selected row in view and scrolls by dragging.
 */
public class ComponentSource extends LayoutComponent implements PairListener, ChangeListener {
    private ObservableList model;
    private ComponentFactory factory;
    private Action releaseListener;
    private boolean wrap = true;
    private boolean scrollable;
    private int scroll;
    private int pressY, pressScroll;
    private boolean dragged;

    public ComponentSource() {
        setFocusable(true);
    }

    /** Sets the model; the list follows its content and selection. */
    public void setContent(ObservableList model) {
        this.model = model;
        model.addItemListener(this);
        model.addSelectionListener(this);
        setDirty(true);
        repaint();
    }

    public void setFactory(ComponentFactory factory) {
        this.factory = factory;
        setDirty(true);
        repaint();
    }

    /** Adds a listener to the model's selection. */
    public void setSelectionListener(ChangeListener listener) {
        model.addSelectionListener(listener);
    }

    /** The action told after a row is chosen by a tap or the fire key. */
    public void setReleaseListener(Action listener) {
        releaseListener = listener;
    }

    /** With true, up on the first row goes to the last and down on the last to the first; with false the focus leaves the list there. */
    public void setSelectable(boolean wrap) {
        this.wrap = wrap;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        scrollTo(scroll);
    }

    /** The height of one row: the preferred height of the first entry's component. */
    private int rowHeight() {
        LayoutComponent c = model.size() == 0 ? null : factory.createComponent(this, model.getItem(0), 0, false);
        return c == null ? 0 : c.getPreferredHeight();
    }

    private int viewHeight() {
        return getHeight() - getInsets().getInset(0) - getInsets().getInset(2);
    }

    /** Scrolls to the given offset, kept between the top and the last row; unscrollable lists stay at the top. */
    private void scrollTo(int offset) {
        int max = Math.max(0, model == null ? 0 : model.size() * rowHeight() - viewHeight());
        scroll = scrollable ? Math.max(0, Math.min(offset, max)) : 0;
    }

    protected LayoutSize measure() {
        LayoutSize size = super.measure();
        int width = 0;
        for (int i = 0; i < model.size(); i++) {
            width = Math.max(width, factory.createComponent(this, model.getItem(i), i, false).getPreferredWidth());
        }
        return new LayoutSize(size.getWidth() + width, size.getHeight() + model.size() * rowHeight());
    }

    public void paint(Context g) {
        scrollTo(scroll);
        paintBackground(g);
        ComponentInsets s = getInsets();
        int left = getLeft() + s.getInset(1), top = getTop() + s.getInset(0);
        int width = getWidth() - s.getInset(1) - s.getInset(3), height = viewHeight();
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        int x0 = Math.max(cx, left), y0 = Math.max(cy, top);
        g.clipRect(x0, y0, Math.max(0, Math.min(cx + cw, left + width) - x0), Math.max(0, Math.min(cy + ch, top + height) - y0));
        int rh = rowHeight();
        for (int i = rh == 0 ? 0 : scroll / rh; i < model.size() && i * rh - scroll < height; i++) {
            paintCell(g, factory.createComponent(this, model.getItem(i), i, i == model.getSelected()), left, top + i * rh - scroll, width, rh);
        }
        if (model.size() == 0) {
            paintCell(g, factory.createEmptyComponent(), left, top, width, height);
        }
        int total = model.size() * rh;
        if (total > height) {
            g.setColor(0x808080);
            g.fillRect(left + width - 3, top + scroll * height / total, 3, Math.max(4, height * height / total));
        }
        g.clipRect(cx, cy, cw, ch);
    }

    private void paintCell(Context g, LayoutComponent cell, int x, int y, int width, int height) {
        if (cell != null) {
            cell.setX(x);
            cell.setY(y);
            cell.setWidth(width);
            cell.setHeight(height);
            cell.paint(g);
        }
    }

    /** Sets the selection to the row (again, when it is the selected one) and tells the release listener. */
    private void choose(int index) {
        model.setSelected(index);
        if (releaseListener != null) {
            releaseListener.onAction(new ChangeEvent(this));
        }
    }

    public void pointerPressed(int x, int y) {
        pressY = y;
        pressScroll = scroll;
        dragged = false;
    }

    public void pointerDragged(int x, int y) {
        if (scrollable && (dragged || Math.abs(y - pressY) > 4)) {
            dragged = true;
            scrollTo(pressScroll - (y - pressY));
            repaint();
        }
    }

    public void pointerReleased(int x, int y) {
        int rh = rowHeight();
        int row = rh == 0 ? -1 : (y - getY() - getInsets().getInset(0) + scroll) / rh;
        if (!dragged && contains(x, y) && row < model.size()) {
            choose(row);
        }
    }

    /** Up and down stay in the list unless the selection is at an end it does not wrap past. */
    public boolean keepsKey(int keyCode) {
        int step = keyCode == -1 ? -1 : keyCode == -2 ? 1 : 0;
        int next = model.getSelected() + step;
        return step != 0 && model.size() > 0 && (wrap || next >= 0 && next < model.size());
    }

    public void keyPressed(int keyCode) {
        if (keepsKey(keyCode)) {
            int step = keyCode == -1 ? -1 : 1;
            model.setSelected((model.getSelected() + step + model.size()) % model.size());
        }
    }

    public void keyReleased(int keyCode) {
        if (EventListener.isFire(keyCode) && model.getSelected() < model.size()) {
            choose(model.getSelected());
        }
    }

    /** The content changed: measure again, keep the scroll offset valid, repaint. */
    public void dataChanged(int index, int type) {
        setDirty(true);
        scrollTo(scroll);
        repaint();
    }

    /** Scrolls the newly selected row into view and repaints. */
    public void selectionChanged(int oldIndex, int newIndex) {
        int rh = rowHeight();
        if (newIndex * rh < scroll) {
            scrollTo(newIndex * rh);
        } else if ((newIndex + 1) * rh > scroll + viewHeight()) {
            scrollTo((newIndex + 1) * rh - viewHeight());
        }
        repaint();
    }
}
