/*
 * Action that saves the settings screen's state, marks it dirty and refreshes its brush list
 * without changing the current brush.
 */
package unnamed;

final class ResetCanvasListener implements Action {
	private final SettingsScreen screen;

	ResetCanvasListener(SettingsScreen screen) {
		this.screen = screen;
	}
	
	public void onAction(ChangeEvent value) {
		SettingsScreen.saveCurrentState(screen);
		SettingsScreen.setDirty(screen, true);
		SettingsScreen.updateBrushes(screen);
	}
}
