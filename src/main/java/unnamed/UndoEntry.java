package unnamed;

/**
 * One step of the undo history. getSize is the memory it holds in bytes.
 */
public interface UndoEntry {
    int getSize();

    void undo();

    void redo();
}
