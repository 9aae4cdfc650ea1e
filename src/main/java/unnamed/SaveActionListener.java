package unnamed;

import java.io.IOException;


final class SaveActionListener implements Action {
	private final Editor form;

	SaveActionListener(Editor form) {
		this.form = form;
	}

	/**
	 * A failed save returns before markModified, so the editor keeps its unsaved state. An
	 * applySettings failure is only shown and does not undo the modified mark.
	 */
	public final void onAction(ChangeEvent event) {
		try {
			Editor.save(form);
		} catch (SaveException e) {
			DrawingTool.showError(e.getMessage());
			return;
		}
		Editor.markModified(form);
		Editor.fillFields(form);
		try {
			MainApp.applySettings();
			Editor.getMenu(form).onShow();
		} catch (IOException e) {
			DrawingTool.showError(e.toString());
		}
	}
}
