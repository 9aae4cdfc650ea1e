package unnamed;

/**
 * OK of the brush settings: copies the edited brush and eraser into the canvas's brushes, selects
 * the side that was active, and keeps the limits in the settings.
 */
final class ToolToggleAction implements Callback {
	private final ConfirmHandler handler;
	private final BrushSettings primary;
	private final SettingsScreen screen;
	private final BrushSettings secondary;

	/** brushActive is the side the screen opened on; the side active at OK decides the tool. */
	ToolToggleAction(ConfirmHandler handler, BrushSettings primary, SettingsScreen screen, BrushSettings secondary,
			boolean brushActive) {
		this.handler = handler;
		this.primary = primary;
		this.screen = screen;
		this.secondary = secondary;
	}

	public void invoke() {
		primary.copyFromWithColor(screen.getBrushSettings());
		secondary.copyFromWithColor(screen.getEraserSettings());
		PaintCanvas canvas = ConfirmHandler.ownerOf(handler);
		canvas.setTool(screen.isActive() ? ToolType.BRUSH : ToolType.ERASER);
		PaintCanvas.getController(canvas).storeBrushLimits();
		canvas.repaint();
	}
}
