package unnamed;

/**
 * A background task's failure, with a message for the user.
 */
public class TaskException extends Exception {
	public TaskException(String message) {
		super(message);
	}
}
