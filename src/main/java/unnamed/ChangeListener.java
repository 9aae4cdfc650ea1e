package unnamed;

/**
 * Told when a list's selection is set: the previous and the new index (equal when the same row is chosen again).
 */
public interface ChangeListener {
    void selectionChanged(int oldIndex, int newIndex);
}
