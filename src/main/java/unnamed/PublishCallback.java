package unnamed;

/**
 * Runs after a publish dialog's OK: uploads the picture with the dialog's fields under a
 * progress dialog.
 */
final class PublishCallback implements Callback {
    private final ActionButton button;
    private final PublishDialog dialog;

    PublishCallback(ActionButton button, PublishDialog dialog) {
        this.button = button;
        this.dialog = dialog;
    }

    public void invoke() {
        HttpUploadTask task = new HttpUploadTask(ActionButton.getOwner(button).getImage(), button.getModel(),
                dialog.getEmail(), dialog.getSubject(), dialog.getDescription(), dialog.getTags(),
                dialog.getFormat(), dialog.getQuality(), dialog.getAngle());
        button.onUpdate(task);
        ProgressDialog.show(task);
        task.start();
    }
}
