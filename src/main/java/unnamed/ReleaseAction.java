package unnamed;

final class ReleaseAction implements Action {
    /**
     * The dialog argument is not kept.
     */
    ReleaseAction(FileChooserDialog dialog) {
    }

    /**
     * Every action simply consumes the event.
     */
    public final void onAction(ChangeEvent event) {
        event.dismiss();
    }
}
