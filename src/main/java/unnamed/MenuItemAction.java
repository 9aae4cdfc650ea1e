package unnamed;

final class MenuItemAction extends ListEntry {

	private final ActionField owner;

	MenuItemAction(ActionField autoSaveController, String title, int action) {
		super(title, action);
		this.owner = autoSaveController;
	}

	public final void onAction(ChangeEvent event) {
		event.getSource();
		// Id 1 records now as the save time and clears the dirty and pending flags before reset.
		// Id 2 saves immediately. Other ids do nothing.
		switch( getId()) {
			case 1:
				ActionField.setLastSave(owner, System.currentTimeMillis());
				ActionField.setDirty(owner, false);
				ActionField.setPending(owner, false);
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
