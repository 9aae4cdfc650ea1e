/*
 * Background task that either creates the paint canvas from the new-image dialog's width, height,
 * colour and title or resizes the existing canvas with them, reporting a fixed loading text as
 * progress.
 */
package unnamed;

import java.io.IOException;

final class LoadingScreen extends BackgroundTask {
	private final NewPaintDialog dialog;
	private final ParentScreen screen;

	LoadingScreen(ParentScreen screen, NewPaintDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	public String formatProgress(int percent) {
		return "Loading...";
	}

	public void doWork() {
		try {
			PaintCanvas paintCanvas;
			if ((paintCanvas = MainMenu.getCanvas(ParentScreen.getContext(screen))) == null) {
				paintCanvas = new PaintCanvas(ParentScreen.getContext(screen), dialog.getWidth(), dialog.getHeight(), dialog.getColor(), dialog.getTitle());
				MainMenu.setCanvas(ParentScreen.getContext(screen), paintCanvas);
			} else {
				paintCanvas.resizeCanvas(dialog.getWidth(), dialog.getHeight(), dialog.getColor(), dialog.getTitle());
			}
		} catch (IOException e) {
			// An IOException from either path is rethrown unchecked with its text appended.
			throw new RuntimeException("Error: cannot write track file, " + e);
		}
	}
}
