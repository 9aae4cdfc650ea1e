package unnamed;

/**
 * The file chooser's dialog. Once closed it marks its chooser so that late selection events
 * are ignored.
 */
final class ChooserDialog extends DialogBase {
    private final FileChooserDialog owner;

    ChooserDialog(FileChooserDialog owner, String title) {
        super(title);
        this.owner = owner;
    }

    public void dispose() {
        FileChooserDialog.setCancelled(owner, true);
        super.dispose();
    }
}
