package unnamed;

/**
 * OK of the file chooser and of the publish dialogs. In the chooser an empty name keeps the
 * dialog open and enters the selected directory. In a publish dialog the e-mail is checked
 * first (an error keeps the dialog open), then the dialog closes and its callback runs.
 */
final class OkAction implements Action {
    private FileChooserDialog chooser;
    private PublishDialog dialog;
    private final boolean checkEmail;

    OkAction(FileChooserDialog chooser, boolean openForSave) {
        this.chooser = chooser;
        this.checkEmail = false;
    }

    OkAction(PublishDialog dialog, boolean showEmail) {
        this.dialog = dialog;
        this.checkEmail = showEmail;
    }

    public void onAction(ChangeEvent e) {
        if (chooser != null) {
            if (FileChooserDialog.getNameField(chooser).getText().trim().length() == 0) {
                e.dismiss();
                InteractionBridge.enterSelected(chooser);
            }
            return;
        }
        try {
            if (checkEmail) {
                dialog.validateEmail(dialog.getEmail());
            }
        } catch (SaveException ex) {
            e.dismiss();
            DrawingTool.showError(ex.getMessage());
            return;
        }
        dialog.close();
        PublishDialog.getCallback(dialog).invoke();
    }
}
