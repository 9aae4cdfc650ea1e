package unnamed;

/**
 * The event an Action receives: its source, and a consumed flag that a listener sets through
 * dismiss(), e.g. so that a dialog's command button leaves the dialog open.
 */
public class ChangeEvent {
    private final Object source;
    private boolean dismissed;

    public ChangeEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    /** Consumes the event. */
    public void dismiss() {
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
