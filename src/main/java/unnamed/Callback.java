package unnamed;

/**
 * Follow-up that a dialog runs once the user confirmed it.
 */
public interface Callback {
    void invoke();
}
