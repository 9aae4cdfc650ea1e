package unnamed;

/**
 * The main menu's Continue action: shows the current painting again as it was left.
 */
final class ContinueAction implements Action {
	private final MainMenu menu;

	ContinueAction(MainMenu menu) {
		this.menu = menu;
	}

	public void onAction(ChangeEvent event) {
		MainMenu.getCanvas(menu).onShow();
	}
}
