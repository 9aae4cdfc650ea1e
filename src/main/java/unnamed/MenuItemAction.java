package unnamed;

final class MenuItemAction extends ListEntry {

	private final AutoSaveController owner;

	MenuItemAction(AutoSaveController autoSaveController, String title, int action) {
		super(title, action);
		this.owner = autoSaveController;
	}

	public final void onAction(ChangeEvent event) {
		event.getSource();
		// Id 1 records now as the save time and clears the dirty and pending flags before reset.
		// Id 2 saves immediately. Other ids do nothing.
		switch( getId()) {
			case 1:
				AutoSaveController.setLastSave(owner, System.currentTimeMillis());
				AutoSaveController.setDirty(owner, false);
				AutoSaveController.setPending(owner, false);
				owner.reset();
				return;
			case 2:
				event.getSource();
				owner.saveNow();
				break;
			default:
				break;
		}
	}
}
