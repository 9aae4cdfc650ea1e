package unnamed;

/**
 * Receives the progress (0-100) of a task or an encoder, and the end of a task.
 */
public interface ProgressListener {
    void onProgress(int percent);

    void onComplete(BackgroundTask task);
}
