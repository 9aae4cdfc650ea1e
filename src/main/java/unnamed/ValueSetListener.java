package unnamed;

final class ValueSetListener
    implements Action
{
    private final int value;

    private final ZoomControl zoomControl;

    ValueSetListener(ZoomControl zoomControl, int value) {

        this.zoomControl = zoomControl;
        this.value = value;
    }

    /**
     * The slider is set to the fixed value first, then the panel is closed and the zoom
     * listener runs.
     */
    public final void onAction(ChangeEvent event) {
        ZoomControl.getSlider(zoomControl).setValue(value);
        ZoomControl.getZoomPanel(zoomControl).dispose();
        ZoomControl.getZoomListener(zoomControl).invoke();
    }
}
