package unnamed;

/**
 * Receives the error that ended a BackgroundTask.
 */
public interface ErrorListener {
	void onError(Throwable error);
}
