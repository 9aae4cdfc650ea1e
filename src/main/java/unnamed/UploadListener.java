/*
 * Menu action that lets the user pick a file, records it as the owner's file name, then loads it
 * in a background task under a progress dialog.
 */
package unnamed;

final class UploadListener implements Action {

    private final MainMenu owner;

    UploadListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(ChangeEvent changeEvent) {
        String file = FileChooserDialog.openFile(MainMenu.getFileName(owner));
        if (file != null) {
            // The name is recorded before loading starts, so it stays set even if the load fails.
            MainMenu.setFileName(owner, file);
            OpenImageTask task = new OpenImageTask(new OpenImageHandler(this), file);
            ProgressDialog.showWithAction(task, new ForwardingListener(this));
            task.start();
        }
    }

    static MainMenu ownerOf(UploadListener listener) {
        return listener.owner;
    }

}
