package unnamed;

final class MenuItemAction extends ListEntry {

	private final ActionField owner;

	MenuItemAction(ActionField field, String title, int action) {
		super(title, action);
		this.owner = field;
	}

	public final void onAction(ChangeEvent event) {
		// Id 1 records now as the clear time and clears the dirty and pending flags before
		// deleteLastChar. Id 2 opens the editor. Other ids do nothing.
		switch( getId()) {
			case 1:
				ActionField.setLastClear(owner, System.currentTimeMillis());
				ActionField.setDirty(owner, false);
				ActionField.setPending(owner, false);
				owner.deleteLastChar();
				return;
			case 2:
				owner.openEditor();
				break;
			default:
				break;
		}
	}
}
