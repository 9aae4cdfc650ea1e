package unnamed;

/**
 * OK of the MMS dialog: runs the dialog's listener, which sends the message.
 */
final class SaveAction implements Action {
    private final MmsShareDialog dialog;

    SaveAction(MmsShareDialog dialog) {
        this.dialog = dialog;
    }

    public void onAction(ChangeEvent e) {
        MmsShareDialog.getListener(dialog).invoke();
    }
}
