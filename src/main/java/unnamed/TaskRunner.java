package unnamed;

/**
 * Body of a BackgroundTask's thread: runs the task and reports its completion or its error.
 * A cancelled task reports no error, since the user has already closed its dialog.
 */
final class TaskRunner implements Runnable {
	private final BackgroundTask task;

	TaskRunner(BackgroundTask task) {
		this.task = task;
	}

	public void run() {
		try {
			task.onStart();
			task.doWork();
			task.notifyComplete();
		} catch (Throwable t) {
			if (!task.isCancelled()) {
				task.reportError(t);
			}
		} finally {
			BackgroundTask.clearThread(task, null);
		}
	}
}
