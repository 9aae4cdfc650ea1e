package unnamed;

/**
 * A dialog: a form shown over the current one, either packed at a position ("Center", "North",
 * "South") or within margins from the screen edges. A modal show blocks the caller (the UI keeps
 * running through Dispatcher.invokeAndBlock) until the dialog is disposed and returns the ListEntry
 * of the command button that closed it, or null; a modeless show returns at once. dispose() closes
 * it and shows the form that was current before it again. A tap outside a modal dialog closes it.
 */
public class DialogBase extends EventListener implements Runnable {
    private EventListener previous;
    private boolean showing, modal, showTitle = true, pressedHere;
    private ListEntry result;
    /** The packing position, or null for the margins below. */
    private String position = "Center";
    private int top, bottom, left, right;
    private int spacing = 8;

    public DialogBase() {
        this(null);
    }

    public DialogBase(String title) {
        setTitle(title);
        ComponentInsets s = getInsets();
        s.setColor(0xF0F0F0);
        s.setInsets(3, 3, 3, 3);
        s.setBorder(Border.create(1, 0x404040));
    }

    /** Distance kept from the screen edges by a packed dialog. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /** Shows the dialog packed at the position ("Center", "North", "South"). */
    public ListEntry showDialog(String position, boolean modal) {
        this.position = position;
        return show(modal);
    }

    /** Shows the dialog modally within the margins. */
    public ListEntry showDialog(int top, int bottom, int left, int right, boolean includeTitle) {
        return showDialog(top, bottom, left, right, includeTitle, true);
    }

    public ListEntry showDialog(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
        position = null;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        showTitle = includeTitle;
        return show(modal);
    }

    private ListEntry show(boolean modal) {
        this.modal = modal;
        result = null;
        if (!showing) {
            EventListener current = Dispatcher.getInstance().getCurrent();
            previous = current != this ? current : previous;
            showing = true;
        }
        onShow();
        if (modal) {
            Dispatcher.getInstance().invokeAndBlock(this);
        }
        return modal ? result : null;
    }

    /** Shows the dialog without blocking, or brings it to the front when it is shown already. */
    public void open() {
        if (showing) {
            onShow();
        } else {
            showDialog("Center", false);
        }
    }

    /** Repaints the forms below when the dialog comes back to the front over a closed one. */
    public void onShow() {
        EventListener current = Dispatcher.getInstance().getCurrent();
        if (current != this && current != previous) {
            repaintBelow(below());
        }
        super.onShow();
    }

    private static void repaintBelow(EventListener form) {
        if (form instanceof DialogBase) {
            repaintBelow(((DialogBase) form).below());
        }
        if (form != null) {
            form.queueArea(form.getLeft(), form.getTop(), form.getWidth(), form.getHeight());
        }
    }

    /** The nearest form below that is still shown. */
    private EventListener below() {
        EventListener p = previous;
        while (p instanceof DialogBase && !((DialogBase) p).showing) {
            p = ((DialogBase) p).previous;
        }
        return p;
    }

    /** Packs or places the dialog again (a shown packed dialog only grows) and lays it out. */
    public void refreshLayout() {
        forget();
        Dispatcher d = Dispatcher.getInstance();
        int w = d.getWidth(), h = d.getHeight();
        if (position == null) {
            setX(left);
            setY(top);
            setWidth(w - left - right);
            setHeight(h - top - bottom);
        } else {
            boolean grow = d.getCurrent() == this;
            int pw = Math.max(Math.min(getPreferredWidth(), w - 2 * spacing), grow ? getWidth() : 0);
            int ph = Math.max(Math.min(getPreferredHeight(), h - 2 * spacing), grow ? getHeight() : 0);
            setX((w - pw) / 2);
            setY("North".equals(position) ? spacing : "South".equals(position) ? h - spacing - ph : (h - ph) / 2);
            setWidth(pw);
            setHeight(ph);
        }
        layout();
        repaint();
    }

    int titleHeight() {
        return showTitle ? super.titleHeight() : 0;
    }

    /** Closes the dialog with the entry as its result. */
    void close(ListEntry entry) {
        result = entry;
        dispose();
    }

    /** Closes the dialog and shows the form below again; releases a modal caller. */
    public void dispose() {
        if (!showing) {
            return;
        }
        showing = false;
        EventListener below = below();
        if (Dispatcher.getInstance().getCurrent() == this && below != null) {
            below.onShow();
        }
        synchronized (this) {
            notifyAll();
        }
    }

    public void pointerPressed(int x, int y) {
        pressedHere = true;
        super.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        boolean pressed = pressedHere;
        pressedHere = false;
        if (modal && pressed && !contains(x, y)) {
            dispose();
        } else {
            super.pointerReleased(x, y);
        }
    }

    /** Waits until the dialog is closed (run by invokeAndBlock for a modal show). */
    public void run() {
        synchronized (this) {
            while (showing) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
