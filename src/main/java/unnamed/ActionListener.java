package unnamed;

/**
 * Painter: draws into the given area of a graphics context (a track image or a form background).
 */
public interface ActionListener {
    void paint(Context g, Clip area);
}
