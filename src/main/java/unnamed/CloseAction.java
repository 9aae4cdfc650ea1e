/*
 * Action that cancels its background task when it fires.
 */
package unnamed;

final class CloseAction implements Action {
	private final BackgroundTask task;

	CloseAction(ProgressDialog dialog, BackgroundTask task) {
		this.task = task;
	}

	public final void onAction(ChangeEvent event) {
		task.cancel();
	}
}
