package unnamed;

/**
 * Brush toggle of the brush settings: shows the brush side (after storing the eraser side).
 */
final class BrushButtonListener implements Action {
	private final SettingsScreen screen;

	BrushButtonListener(SettingsScreen screen) {
		this.screen = screen;
	}

	public void onAction(ChangeEvent event) {
		SettingsScreen.setActive(screen, true);
	}
}
