package unnamed;

/**
 * Cancel of a publish dialog: closes it, nothing is sent.
 */
final class CancelAction implements Action {
    private final PublishDialog dialog;

    CancelAction(PublishDialog dialog) {
        this.dialog = dialog;
    }

    public void onAction(ChangeEvent e) {
        dialog.close();
    }
}
