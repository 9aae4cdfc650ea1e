/*
 * Runnable that shows a tips message dialog about tap and brush gestures only when the settings'
 * tips flag is set.
 */
package unnamed;


final class TipsDisplayTask implements Runnable {
	
	TipsDisplayTask(PaintCanvas paintCanvas) {
	}

	public void run() {
		Settings settings = MainApp.getSettings();
		if (settings.isTipsShown()) {
			DrawingTool.showMessage("Important Tips",
		            "Tap without drag = Show/Hide Menu\n"
		            + "Press BRUSH or ERASER = adjust its properties"
			);
		}
		
	}
}
