/*
 * Menu action that opens an option dialog of share targets. Each item gets this listener and the
 * owner's canvas, and ownerOf lets other code reach the owner.
 */
package unnamed;

final class ShareListener implements Action {

    private final MainMenu owner;

    ShareListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(ChangeEvent changeEvent) {
        ExportAction exportAction = new ExportAction(this);
        // Actions and labels pair up by index, so the last label, MMS, maps to the export action.
        OptionDialog dialog = new OptionDialog(new Action[]{new AccountRequiredItem(this, MainMenu.getCanvas(owner), ShareTarget.ACCOUNT), new ExportMenuItem(this, MainMenu.getCanvas(owner), ShareTarget.FACEBOOK), new ShareMenuItem(this, MainMenu.getCanvas(owner), ShareTarget.FLICKR), new EditorBuilder(this, MainMenu.getCanvas(owner), ShareTarget.EMAIL), exportAction}, new String[]{"YouPaint", "Facebook", "Flickr", "E-mail", "MMS"});
        dialog.show();
    }

    static MainMenu ownerOf(ShareListener listener) {
        return listener.owner;
    }

}
