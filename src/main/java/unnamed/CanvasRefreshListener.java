package unnamed;

/**
 * Back from the options form: shows the main menu again, nothing is stored. The event is ignored.
 */
final class CanvasRefreshListener implements Action {
	private final Editor canvas;

	CanvasRefreshListener(Editor canvas) {
		this.canvas = canvas;
	}

	public final void onAction(ChangeEvent event) {
		Editor.getView(canvas).onShow();
	}
}
