/*
 * Handles any change event by calling onShow on the given editor's menu.
 */
package unnamed;

final class CanvasRefreshListener implements Action {
	private final Editor canvas;

	CanvasRefreshListener(Editor canvas) {
		this.canvas = canvas;
	}

	public final void onAction(ChangeEvent event) {
		Editor.getMenu(canvas).onShow();
	}
}
