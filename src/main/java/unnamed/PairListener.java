package unnamed;

/**
 * Told when a list model's content changes: the position, then the type (1 added, 0 removed).
 */
public interface PairListener {
    void dataChanged(int index, int type);
}
