package unnamed;

/**
 * Cancel of the MMS dialog: closes it, nothing is sent.
 */
final class RefreshAction implements Action {
    private final MmsShareDialog dialog;

    RefreshAction(MmsShareDialog dialog) {
        this.dialog = dialog;
    }

    public void onAction(ChangeEvent e) {
        MmsShareDialog.getDialog(dialog).dispose();
    }
}
