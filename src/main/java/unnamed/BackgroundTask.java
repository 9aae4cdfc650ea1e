package unnamed;

import java.io.IOException;

/**
 * A BackgroundTask runs its work in its own thread and offers
 * progress and error notification.
 *
 */
public abstract class BackgroundTask {
    private Thread thread;
    private volatile boolean cancelled;
    private int progress;
    private ProgressListener progressListener;
    private ErrorListener errorListener;

    /**
     * The work of the task should check this regularly to find out if
     * the task has been cancelled by the user (by calling cancel()).
     * @returns true if the task was cancelled by the user
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Starts the task
     */
    public final void start() {
        if(thread == null) {
            thread = new Thread(new TaskRunner(this));
            thread.start();
        } else {
            throw new IllegalStateException("Task is already running!");
        }
    }

    /**
     * Hook that subclasses may override; does nothing by default.
     *
     */
    public void onStart() {

    }

    /**
     * Cancels the task, if running at the moment by setting a flag
     * which can be checked by the worker thread, which is interrupted
     * to wake it up
     */
    public final void cancel() {
        if(thread != null) {
            cancelled = true;
            thread.interrupt();
        }
    }

    /**
     * Sets the listener which will receive error notification from
     * this background task.
     * @param listener listener which will be notified about errors
     * occurred during execution.
     */
    public final void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Sets the listener which will receive progress notifications
     * from this background task.
     * @param listener listener which will receive progress
     * notifications.
     */
    public final void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Sends error notification to the listener which was set with
     * setErrorListener.
     * @param error the Throwable that describes the error
     */
    protected final void reportError(Throwable error) {
        if(errorListener != null) errorListener.onError(error);
    }

    /**
     * Sends progress notification to the listener which was set with
     * setProgressListener. Throws an undeclared InterruptedException
     * if the task was cancelled and percent is below 100.
     * @param percent number between 0-100 indicating progress.
     */
    protected final void setProgress(int percent) {
       try{
        if(cancelled && percent < 100) throw new InterruptedException();
        if(progress != percent) {
            progress = percent;
            if (progressListener != null) 
            	progressListener.onProgress(percent);  ;
        }
       } catch(Throwable e)
       {
    	  throw rethrow(e);
       }
    }

    /**
     * Returns String used to indicate work progress, default implementation returns "Processing [x] %"
     * @param percent number between 0-100 indicating progress.
     */
    public String formatProgress(int percent) {
        return "Processing " + percent + " %";
    }

    /**
     * Returns the current progress;
     * @return number between 0-100 indicating progress.
     */
    public final int getProgress() {
        return progress;
    }

    /**
     * Sends notification that the background task has been completed
     */
    protected final void notifyComplete() {
        if(progressListener != null) progressListener.onComplete(this);
    }
    

    /**
     * Returns text message to inform the user about the completion of
     * the task, default implementation returns "Done!"
     */
    public String getDoneMessage() {
        return "Done!";
    }

    /**
     * Performs the work of the task in the background thread.
     */
    public abstract void doWork() throws IOException, TaskException;

    /**
     * Clears the worker thread reference; the thread argument is ignored.
     */
    static Thread clearThread(BackgroundTask task, Thread thread) {
        task.thread = null;
        return null;
    }

    /**
     * Rethrows any Throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
