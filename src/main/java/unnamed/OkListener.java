package unnamed;

/**
 * OK of the brush settings: stores the widgets into the side being edited and runs the callback
 * that open() was given. The OK button closes the dialog itself.
 */
final class OkListener implements Action {
	private final SettingsScreen screen;

	OkListener(SettingsScreen screen) {
		this.screen = screen;
	}

	public void onAction(ChangeEvent event) {
		SettingsScreen.saveCurrentState(screen);
		SettingsScreen.getCallback(screen).invoke();
	}
}
