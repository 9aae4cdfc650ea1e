package unnamed;

final class RefreshListener
    implements Action
{
  
    private final ZoomControl zoomControl;

    RefreshListener(ZoomControl zoomControl) {

        this.zoomControl = zoomControl;
    }


    /**
     * Closes the panel and runs the zoom listener, leaving the slider value unchanged.
     */
    public final void onAction(ChangeEvent event) {
    
        DialogBase panel = ZoomControl.getZoomPanel(zoomControl);
        panel.dispose();
        ZoomControl.getZoomListener(zoomControl).invoke();
    }
}
