package unnamed;

import java.io.IOException;


final class SaveActionListener implements Action {
	private final Editor canvas;

	SaveActionListener(Editor canvas) {
		this.canvas = canvas;
	}

	/**
	 * A failed save returns before markModified, so the editor keeps its unsaved state. An
	 * applySettings failure is only shown and does not undo the modified mark.
	 */
	public final void onAction(ChangeEvent event) {
		try {
			Editor.save(canvas);
		} catch (SaveException e) {
			DrawingTool.showError(e.getMessage());
			return;
		}
		Editor.markModified(canvas);
		Editor.fillFields(canvas);
		try {
			MainApp.applySettings();
			Editor.getMenu(canvas).onShow();
		} catch (IOException e) {
			DrawingTool.showError(e.toString());
		}
	}
}
