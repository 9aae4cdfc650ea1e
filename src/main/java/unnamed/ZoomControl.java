package unnamed;

/**
 * Dialog that lets the user choose a zoom level from preset buttons
 * or a slider.
 * 
 */
public final class ZoomControl {
    private Slider slider;
    private Button okButton;
    private Attachable presetPanel;
    private DialogBase zoomPanel = new DialogBase("Zoom");
    private Callback zoomListener;
    private static final int[] ZOOM_LEVELS = { 20, 50, 100, 150, 200, 400, 800, 1200, 1600 };
    private static ZoomControl instance = null;

    public static ZoomControl getInstance() {
    	if (instance == null) instance = new ZoomControl();
    	return instance;
    }
    
    
    public ZoomControl() {
    	zoomPanel.setLayout(new BorderLayoutManager());
        Attachable centerPanel = new Attachable(new AlignLayout(2));
        zoomPanel.add("Center", centerPanel);
        presetPanel = new Attachable(new GridLayout(3, 3));
        
        for(int i = 0; i < ZOOM_LEVELS.length; i++) {
            int level = ZOOM_LEVELS[i];
            Button l = new Button(level + " %");
            l.setAnchor(4);
            l.setAction(new ValueSetListener(this, level));
            presetPanel.add(l);
        }
        
        centerPanel.add(presetPanel);

        slider = new ZoomSlider(this, true);
        slider.setMinValue(ZOOM_LEVELS[0]);
        slider.setMaxValue(ZOOM_LEVELS[ZOOM_LEVELS.length - 1]);
        slider.setPreferredWidth((Dispatcher.getInstance().getWidth() << 1) / 3);
        slider.setLogScale(true);
        centerPanel.add(slider);

        Attachable bottomPanel = new Attachable(new Padding(4));
        okButton = CursorOverlay.createOkButton();
        okButton.setAction(new RefreshListener(this));

        Button cancelButton = CursorOverlay.createCancelButton(new ListEntry("Cancel"));

        bottomPanel.add(okButton);
        bottomPanel.add(cancelButton);
        centerPanel.add(bottomPanel);
    }

    /**
     * Set the listener for zoom level changes and show the zoom panel.
     * @param l Listener for new zoom level Callback
     */
    public final void setZoomListener(Callback l) {
        zoomListener = l;
        zoomPanel.showDialog(0,0,0,0,true,false);
    }

    /**
     * Get the current zoom level that is used
     * @return the zoom level as an integer percentage
     */
    public final int getZoomLevel() {
        return slider.getValue();
    }

    /**
     * Set the zoom level
     * @param zoom the zoom level as an integer percentage
     */
    public final void setZoomLevel(int zoom) {
        slider.setValue(zoom);
    }

	static Slider getSlider(ZoomControl zoomControl) {
		return zoomControl.slider;
	}

	static DialogBase getZoomPanel(ZoomControl zoomControl) {
		return zoomControl.zoomPanel;
	}

	static Callback getZoomListener(ZoomControl zoomControl) {
		return zoomControl.zoomListener;
	}
}
