package unnamed;

final class ResultHandler implements Callback {
    private final ZoomControl zoomControl;
    private final Controller controller;

    ResultHandler(Controller controller, ZoomControl zoomControl) {
        this.controller = controller;
        this.zoomControl = zoomControl;
    }

    /**
     * Copies the zoom level onto the canvas slider, then refreshes the view so it matches.
     */
    public final void invoke() {
        PaintCanvas.getZoomSlider(Controller.getCanvas(this.controller)).setValue(this.zoomControl.getZoomLevel());
        Controller.getCanvas(this.controller).refreshView();
    }
}
