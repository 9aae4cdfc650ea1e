package unnamed;

/**
 * A value the user entered is not accepted; the message says why.
 */
public class SaveException extends Exception {
    public SaveException(String message) {
        super(message);
    }
}
