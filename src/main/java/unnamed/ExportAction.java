package unnamed;

/**
 * On action, registers an upload callback on the shared MMS share dialog; the static getter lets
 * that callback reach the owning share listener.
 */
final class ExportAction implements Action {
	private final ShareListener owner;

	ExportAction(ShareListener owner) {
		this.owner = owner;
	}

	public void onAction(ChangeEvent ev) {
		MmsShareDialog shareDialog = MmsShareDialog.getInstance();
		shareDialog.setListener(new UploadTask(this, shareDialog));
	}

	static ShareListener getOwner(ExportAction action) {
		return action.owner;
	}
}
