/*
 * Callback that opens a threaded progress dialog for a background task and then starts the task;
 * the static getter exposes the screen to other classes.
 */
package unnamed;

final class LoadTrackCommand implements Callback {
	private final BackgroundTask task;
	private final ParentScreen screen;

	LoadTrackCommand(ParentScreen screen, BackgroundTask task) {
		this.screen = screen;
		this.task = task;
	}

	public void invoke() {
		ProgressDialog.showThreaded(task, new ShowMenuListener(this));
		task.start();
	}

	static ParentScreen getScreen(LoadTrackCommand command) {
		return command.screen;
	}
}
