package unnamed;

/**
 * A background task's failure.
 */
public class TaskException extends Exception {
}
