package unnamed;

/**
 * Eraser toggle of the brush settings: shows the eraser side (after storing the brush side).
 */
final class EraserButtonListener implements Action {
	private final SettingsScreen screen;

	EraserButtonListener(SettingsScreen screen) {
		this.screen = screen;
	}

	public void onAction(ChangeEvent event) {
		SettingsScreen.setActive(screen, false);
	}
}
