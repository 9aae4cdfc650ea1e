package unnamed;

public final class ToolFactory
{


    private static ToolFactory instance = new ToolFactory();

    protected ToolFactory() {
    }

    /**
     * Each call builds a new DefaultRenderer.
     */
    public static Renderer createTool() {
        return new DefaultRenderer();
    }
}
