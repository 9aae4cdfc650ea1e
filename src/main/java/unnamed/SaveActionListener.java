package unnamed;

import java.io.IOException;


final class SaveActionListener implements Action {
	private final Editor canvas;

	SaveActionListener(Editor canvas) {
		this.canvas = canvas;
	}

	/**
	 * A failed save returns before markSaved, so the editor keeps its unsaved state. A reload
	 * failure is only shown and does not undo the saved mark.
	 */
	public final void onAction(ChangeEvent event) {
		try {
			Editor.save(canvas);
		} catch (SaveException e) {
			DrawingTool.showError(e.getMessage());
			return;
		}
		Editor.markSaved(canvas);
		Editor.refreshState(canvas);
		try {
			MainApp.reload();
			Editor.getView(canvas).onShow();
		} catch (IOException e) {
			DrawingTool.showError(e.toString());
		}
	}
}
