package unnamed;

/**
 * Look-and-feel holder: gives the renderer that draws and measures the toolkit's check boxes.
 */
public class Theme {
    private static final Theme INSTANCE = new Theme();

    private final ScrollBarLayout renderer = new ListPainter();

    public static Theme getInstance() {
        return INSTANCE;
    }

    public ScrollBarLayout getRenderer() {
        return renderer;
    }
}
