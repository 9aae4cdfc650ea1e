package unnamed;

/**
 * Zoom toolbar action: opens the zoom dialog at the canvas's current zoom; ResultHandler applies
 * the chosen level.
 */
final class Controller implements Action {
	private final PaintCanvas canvas;

	Controller(PaintCanvas canvas) {
		this.canvas = canvas;
	}

	public void onAction(ChangeEvent event) {
		ZoomControl zoom = ZoomControl.getInstance();
		zoom.setZoomLevel(PaintCanvas.getViewport(canvas).getZoom());
		zoom.setZoomListener(new ResultHandler(this, zoom));
	}

	static PaintCanvas getCanvas(Controller controller) {
		return controller.canvas;
	}
}
