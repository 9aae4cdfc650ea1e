package unnamed;

import java.io.IOException;

/**
 * Runs when a chooser row is chosen again: a directory or ".." is entered, a file goes into the
 * name field and the OK button gets the focus.
 */
final class InteractionBridge implements Action {
    private final FileChooserDialog owner;
    private final Button ok;

    InteractionBridge(FileChooserDialog owner, ComponentSource list, Button ok) {
        this.owner = owner;
        this.ok = ok;
    }

    public void onAction(ChangeEvent e) {
        String entry = FileChooserDialog.selectedFileOf(owner);
        if (!enterSelected(owner) && entry != null) {
            FileChooserDialog.getNameField(owner).setText(entry);
            ok.setFocused(true);
        }
    }

    /** Enters the selected directory and lists it; false when no directory is selected. */
    static boolean enterSelected(FileChooserDialog owner) {
        String entry = FileChooserDialog.selectedFileOf(owner);
        if (entry == null || StringUtil.isValid(entry)) {
            return false;
        }
        FileChooserDialog.setUpdating(owner, true);
        try {
            FileBrowser browser = FileChooserDialog.getFileSystem(owner);
            browser.openDirectory(FileChooserDialog.selectedPathOf(owner));
            FileChooserDialog.getPathField(owner).setText(browser.getPath());
            FileChooserDialog.getFileList(owner).setEntries(browser.listEntries());
            FileChooserDialog.getDialog(owner).refreshLayout();
        } catch (IOException ex) {
            DrawingTool.showError(ex.getMessage());
        } finally {
            FileChooserDialog.setUpdating(owner, false);
        }
        return true;
    }
}
