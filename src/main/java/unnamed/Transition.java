package unnamed;

public abstract class Transition implements StateListener {
    private LayoutComponent start;
    private LayoutComponent endNode;

    /**
     * Either end may be null. Each end that is Attachable is laid out. clear() later drops
     * both references.
     */
    public final void setEnds(LayoutComponent start, LayoutComponent end) {
        this.start = start;
        this.endNode = end;
        if (start != null && (start instanceof Attachable)) {
            ((Attachable) start).layout();
        }
        if (end != null && (end instanceof Attachable)) {
            ((Attachable) end).layout();
        }
    }

    public void onDetach() {
    }

    public final LayoutComponent getEnd() {
        return this.endNode;
    }

    public final LayoutComponent getStart() {
        return this.start;
    }

    /**
     * Only forgets the ends. Nothing is detached here.
     */
    public void clear() {
        this.start = null;
        this.endNode = null;
    }

    public Transition refresh(boolean force) {
        return this;
    }

    public abstract boolean isBusy();

    public abstract void addListener(Context context);
}
