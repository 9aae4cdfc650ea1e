package unnamed;

/**
 * Maps a sub-job's progress 0-100 onto a task's range from its progress at construction to end.
 */
public final class ProgressAdapter implements ProgressListener {
    private final BackgroundTask task;
    private final int start;
    private final int end;

    public ProgressAdapter(BackgroundTask task, int end) {
        this.task = task;
        this.start = task.getProgress();
        this.end = end;
    }

    public void onProgress(int percent) {
        task.setProgress(start + (end - start) * percent / 100);
    }

    /** The sub-job is done, so the task reaches the end of its range. */
    public void onComplete(BackgroundTask done) {
        onProgress(100);
    }
}
