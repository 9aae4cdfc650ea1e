package unnamed;

final class ResultHandler implements Callback {
    private final ZoomControl zoomControl;
    private final Controller controller;

    ResultHandler(Controller controller, ZoomControl zoomControl) {
        this.controller = controller;
        this.zoomControl = zoomControl;
    }

    /**
     * Copies the zoom level onto the canvas viewport, then refreshes the view so it matches.
     */
    public final void invoke() {
        PaintCanvas.getViewport(Controller.getCanvas(this.controller)).setZoom(this.zoomControl.getZoomLevel());
        Controller.getCanvas(this.controller).refreshView();
    }
}
