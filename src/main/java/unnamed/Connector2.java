package unnamed;

public abstract class Connector2 implements StateListener {
    private LayoutComponent start;
    private LayoutComponent endNode;

    /**
     * Either end may be null. Each end that is Attachable is marked connected. clear() later drops
     * both references but leaves that mark in place.
     */
    public final void setEnds(LayoutComponent start, LayoutComponent end) {
        this.start = start;
        this.endNode = end;
        if (start != null && (start instanceof Attachable)) {
            ((Attachable) start).markConnected();
        }
        if (end != null && (end instanceof Attachable)) {
            ((Attachable) end).markConnected();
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
     * Only forgets the ends. Nothing is detached or unmarked here.
     */
    public void clear() {
        this.start = null;
        this.endNode = null;
    }

    public Connector2 refresh(boolean force) {
        return refresh(false);
    }

    public abstract boolean isBusy();

    public abstract void addListener(Context context);
}
