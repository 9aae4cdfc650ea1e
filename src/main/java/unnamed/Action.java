package unnamed;

/**
 * Listener that a button, list or dialog calls when it is activated.
 */
public interface Action {
    void onAction(ChangeEvent event);
}
