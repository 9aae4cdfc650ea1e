package unnamed;

/**
 * The main menu's Options action: shows the options form filled from the settings.
 */
final class OptionsAction implements Action {
	private final MainMenu menu;

	OptionsAction(MainMenu menu) {
		this.menu = menu;
	}

	public void onAction(ChangeEvent event) {
		new Editor(menu).onShow();
	}
}
