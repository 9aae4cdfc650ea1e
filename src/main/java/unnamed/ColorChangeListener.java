package unnamed;

/**
 * Handles the choice of a brush toggle item: the screen's state is saved first, the brush is
 * changed and applied only when the shape differs, and the brush list is always refreshed.
 */
final class ColorChangeListener implements Action {
	private final SettingsScreen screen;

	ColorChangeListener(SettingsScreen screen) {
		this.screen = screen;
	}
	
	public void onAction(ChangeEvent value) {
		SettingsScreen.saveCurrentState(screen);
		ColorToggleItem newBrush = ((ColorToggleItem) value.getSource());
		if (newBrush.getShape() != SettingsScreen.getCurrentBrush(screen)) {
			SettingsScreen.setDirty(screen, true);
			SettingsScreen.setCurrentBrush(screen, newBrush.getShape());
			SettingsScreen.applyBrush(screen);
		}
		SettingsScreen.updateBrushes(screen);
	}
}
