/*
 * Menu action that asks for a save path and forces the ypp extension on it. It then records the
 * path as the owner's file name and starts a background save of the canvas behind a progress
 * dialog.
 */
package unnamed;

final class SaveAsListener implements Action {

    private final MainMenu owner;

    SaveAsListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(ChangeEvent changeEvent) {
        ImageFormat format = ImageFormat.PNG;
        String ext = "ypp";
        String defaultName = StringUtil.ensureExtension(MainMenu.getFileName(owner), ext);
        String file = FileChooserDialog.saveImage(defaultName);
        if (file != null) {
            // The returned path gets the extension again, not only the suggested name.
            file = StringUtil.ensureExtension(file, ext);
            MainMenu.setFileName(owner, file);
            // Writes PNG data under the ypp-named path.
            SaveImageTask task = new SaveImageTask(MainMenu.getCanvas(owner), file, format, 100);
            ProgressDialog.show(task);
            task.start();
        }
    }

}
