package unnamed;

/**
 * The main menu's New action: the "New paint" dialog, whose OK runs LoadingScreen under a
 * progress dialog to create the canvas (or resize the existing one) and then shows it.
 */
final class ParentScreen implements Action {
	private final MainMenu menu;

	ParentScreen(MainMenu menu) {
		this.menu = menu;
	}

	public void onAction(ChangeEvent event) {
		NewPaintDialog dialog = new NewPaintDialog();
		dialog.setListener(new LoadTrackCommand(this, new LoadingScreen(this, dialog)));
	}

	static MainMenu getContext(ParentScreen screen) {
		return screen.menu;
	}
}
