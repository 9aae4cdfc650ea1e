/*
 * Reacts to selection changes in a file chooser dialog by running an action or by copying the
 * selected path into the dialog's name field. When first equals last, it calls the target action
 * with a null event. Otherwise it writes the normalized selected file to the name field, or clears
 * that field unless skipEmpty is set.
 */
package unnamed;

final class SelectionHandler implements ChangeListener {
    SelectionHandler(FileChooserDialog owner, Action target, boolean skipEmpty) {
        this.owner = owner;
        this.target = target;
        this.skipEmpty = skipEmpty;
    }

    public final void selectionChanged(int first, int last) {
        // Changes are ignored while the owner is updating or already closed.
        if(!FileChooserDialog.isUpdating(this.owner) && !FileChooserDialog.isCancelled(this.owner)) {
            if(first == last) {
                try {
                    this.target.onAction(null);
                } catch (Exception e) {
                    // Exceptions are printed and not rethrown, so whoever notifies this listener
                    // carries on.
                    e.printStackTrace();
                }

                return;
            }

            try {
                String path;
                boolean valid;
                if(valid = StringUtil.isValid(path = FileChooserDialog.selectedFileOf(this.owner))) {
                    String normalized = StringUtil.normalize(path);
                    FileChooserDialog.getNameField(this.owner).setText(normalized);
                } else if(!this.skipEmpty) {
                    FileChooserDialog.getNameField(this.owner).setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private final Action target;
    /**
     * When true, an invalid path leaves the name field unchanged instead of emptying it.
     */
    private final boolean skipEmpty;
    private final FileChooserDialog owner;
}
