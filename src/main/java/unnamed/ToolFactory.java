package unnamed;

public final class ToolFactory
{


    private static ToolFactory instance = new ToolFactory();

    protected ToolFactory() {
    }

    /**
     * Each call builds a new MainMidlet (the MIDP renderer).
     */
    public static Renderer createTool() {
        return new MainMidlet();
    }
}
