package unnamed;

final class RefreshListener
    implements Action
{
  
    private final ZoomControl zoomControl;

    RefreshListener(ZoomControl zoomControl) {

        this.zoomControl = zoomControl;
    }


    /**
     * Refreshes the panel and runs the zoom listener, leaving the slider value unchanged.
     */
    public final void onAction(ChangeEvent event) {
    
        ZoomPanel panel = ZoomControl.getZoomPanel(zoomControl);
        panel.refresh();
        ZoomControl.getZoomListener(zoomControl).invoke();
    }
}
