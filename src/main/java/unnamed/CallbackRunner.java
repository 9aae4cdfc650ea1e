/*
 * Runnable that hands its stored change event to the confirm action, which it looks up from the
 * listener's owner.
 */
package unnamed;

final class CallbackRunner implements Runnable {
    private final ChangeEvent event;
    private final ConfirmListener listener;

    CallbackRunner(ConfirmListener listener, ChangeEvent event) {
        this.listener = listener;
        this.event = event;
    }

    public final void run() {
        ProgressDialog.getConfirmAction(ConfirmListener.getOwner(this.listener)).onAction(this.event);
    }
}
