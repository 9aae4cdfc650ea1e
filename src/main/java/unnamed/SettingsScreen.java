/*
 * A single shared dialog for editing two BrushSettings, the brush side and the eraser side. It
 * offers shape buttons, brush and eraser toggle buttons around a preview swatch, size, alpha and
 * spacing sliders, and OK and Cancel. open copies the caller's settings in, loads the active side
 * into the widgets with setActive, and shows the dialog. storeSettings copies widgets back into a
 * settings object. beginUpdate and endUpdate form a counted bracket: the preview is rebuilt only
 * when the count returns to zero and dirty is set. Static accessors give listener classes access
 * to the private state.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;


/**
 * Screen for editing the brush and the eraser settings.
 */
public final class SettingsScreen {

    /** Singleton instance. */
    private static SettingsScreen instance;

    private ColorSwatch preview;
    private Slider spacingSlider;
    private Slider sizeSlider;
    private AlphaBrush alphaSlider;
    private DialogBase dialogPanel;
    private ListEntry okEntry;

    private BrushShape currentShape;
    private int rgb;

    private Callback callback;
    /**
     * One ColorToggleItem per shape, in the order of BrushShape.values().
     */
    private Vector brushButtons = new Vector(10);
    private Action sliderListener;
    private Button brushButton;
    private Button eraserButton;
    /**
     * True while the brush side is shown; false for the eraser side.
     */
    private boolean active;
    private BrushSettings brushSettings = new BrushSettings();
    private BrushSettings eraserSettings = new BrushSettings();
    /**
     * Set when a slider value, shape, colour or side changed since the preview was last built.
     */
    private boolean dirty;
    /**
     * Nesting count of update brackets; the preview is rebuilt only when it returns to zero.
     */
    private int updateDepth;

   
    /**
     * Created lazily on first call. The UI is built once, so widgets persist between openings.
     */
    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
        }
        return instance;
    }

    
    private SettingsScreen() {
        buildUi();
    }

    
    private void buildUi() {
      
        active = true;
        
        okEntry = new ListEntry("OK");
       
        final Attachable root =  new Attachable(new AlignLayout(2));

        ColorChangeListener colorListener = new ColorChangeListener(this);
                   
        final BrushShape[] shapes = BrushShape.values();
      
        Attachable row = null;
       
        final int dispHeight = Dispatcher.getInstance().getHeight();
        
        // With a display height of 276: 276 * 90 / 100 / 5 = 49, and item size = 49 * 45 / 100 = 22,
        // so that the six shape buttons fit in one row and the whole screen fits the display.
        final int brushSize = (dispHeight * 90 / 100 / 5);
      
        final int size = brushSize * 45 / 100;
        
        for (int i = 0; i < shapes.length; i++) {
            final BrushShape shape = shapes[i];
            // A new row starts every six shapes. Row is set on the first pass, before any item is added.
            if (i % 6 == 0) {
                row = new Attachable(new Padding(4));
                root.add(row);
            }
            final ColorToggleItem item = new ColorToggleItem(shape, size);
            brushButtons.addElement(item);
            item.setAction(colorListener);
            row.add(item);
        }

        // One listener is shared by all three sliders. It is attached only at the end of buildUi.
        sliderListener = new ResetCanvasListener(this);
       
        final Attachable toolRow = new Attachable(new Padding(4));
         
        brushButton = createIconButton("/brush.png");
        
        brushButton.setAction(new BrushButtonListener(this));
         
        preview = new ColorSwatch();
        
        preview.setAnchor(1);
       
        preview.getInsets().setMargin(0, 0);
        preview.getInsets().setMargin(2, 0);
        eraserButton = createIconButton("/eraser.png");
        eraserButton.setAction(new EraserButtonListener(this));
        
        toolRow.add(brushButton);
        toolRow.add(preview);
        toolRow.add(eraserButton);
        
        root.add(toolRow);
        sizeSlider = new SizeLabelItem(this, true);
        
        // Slider.setValue clamps, so a stored size above 64 loads as 64.
        sizeSlider.setMinValue(1);
        
        sizeSlider.setMaxValue(64);
        
        sizeSlider.getInsets().setMargin(0, 0);
        
       
        root.add(PanelFactory.create(sizeSlider));

        alphaSlider = new AlphaBrush();

        
        root.add(PanelFactory.create(alphaSlider));

       
        spacingSlider = new ZoomSettingsSlider(this, true);
        // Spacing uses the slider's square-root mapping over 5 to 300.
        spacingSlider.setLogScale(true);
        spacingSlider.setMinValue(5);
        spacingSlider.setMaxValue(300);
        root.add(PanelFactory.create(spacingSlider));
        
        final Attachable buttons = new Attachable(new Padding(4));

        root.add(buttons);
       
        Button okButton = CursorOverlay.createButton(okEntry);
        
        okButton.setAction(new OkListener(this));
        
        buttons.add(okButton);
       
        buttons.add(CursorOverlay.createCancelButton(new ListEntry("Cancel")));
      
        dialogPanel = new DialogBase();
        
        dialogPanel.setSpacing(0);
        
        dialogPanel.setLayout(new BorderLayoutManager());

        dialogPanel.add("Center", root);

        sizeSlider.setChangeListener(sliderListener);
        alphaSlider.setChangeListener(sliderListener);
       
        spacingSlider.setChangeListener(sliderListener);
    }


    /** Switches between the brush settings and the eraser settings. */
    private void setActive(boolean newActive, boolean saveCurrent) {
            
        // Reloading the side already shown while saving is skipped. open passes false, so it
        // always reloads.
        if (newActive == active && saveCurrent) {
            return;
        }
        
        if (saveCurrent) {
            // The side being left is stored before switching, so its edits are not lost.
            saveCurrentState();
        }
        
        if (newActive != active) {
            active = newActive;
            dirty = true;
        }
        final BrushSettings settings = newActive ? brushSettings : eraserSettings;

        // Slider.setValue fires the change listener. While the depth is above zero,
        // saveCurrentState(SettingsScreen) does nothing, so half-loaded values are not written
        // back.
        beginUpdate();
        setSliderValue(spacingSlider, settings.getSpacing());
        setSliderValue(sizeSlider, settings.getSize());
        setSliderValue(alphaSlider, settings.getAlpha());
       
        if (currentShape != settings.getShape() || rgb != settings.getRgb()) {
            dirty = true;
        }
        currentShape = settings.getShape();
        
        // endUpdate passes the colour back with setRgb.
        rgb = settings.getRgb();
        
        endUpdate();
        updateBrushes();
        setButtonSelected(brushButton, active);
        setButtonSelected(eraserButton, !active);
    }

  
    private void saveCurrentState() {
        
        // Stores into the side currently shown.
        storeSettings(active ? brushSettings : eraserSettings);
    }

   
    private static Button createIconButton(String imageFile) {
        final int width = Dispatcher.getInstance().getWidth();
        // The border scales with display width, for example 240 / 50 = 4 pixels on each side. The
        // same insets object serves every state style.
        final int border = width / 50;
        ImageBuffer image = ImageCache.loadImage(imageFile);
        Button button = new Button(image);
        ComponentInsets insets = button.getInsets();
        button.setActiveStyle(insets);
        button.setDisabledStyle(insets);
        button.setPressedStyle(insets);
        insets.setInsets(border, border, border, border);
        return button;
    }

    
    private static void setButtonSelected(Button button, boolean selected){
            // Selected and unselected buttons get different colours and alpha; setActive always
            // selects one of the pair and deselects the other.
            button.getInsets().setColor(selected ? 0x00FF00 : 0xF0F0F0);
            button.getInsets().setAlpha(selected ? 0x0000FF : 0x000060);
            button.repaint();
    }
   
    private void setSliderValue(Slider slider, int value) {
        // Only a real change repaints and marks the preview dirty.
        if (slider.getValue() != value) {
            slider.setValue(value);
            slider.repaint();
            dirty = true;
        }
    }

  
    /**
     * The item matching currentShape is highlighted and repainted. Other items are repainted only
     * if they were highlighted before.
     */
    private void updateBrushes(){
        int n = brushButtons.size();
        for (int i = 0; i < n; i++){
            ColorToggleItem item = (ColorToggleItem) brushButtons.elementAt(i);
            if (item.getShape() == currentShape) {
                item.highlight();
                item.repaint();
            } else if (item.isHighlighted()) {
                item.unhighlight();
                item.repaint();
            }
        }
    }


  
    /**
     * Colour is not stored here; rgb lives in its own field and endUpdate adds it to a temporary
     * copy.
     */
    private void storeSettings(BrushSettings settings) {
        settings.setSpacing(spacingSlider.getValue());
        settings.setSize(sizeSlider.getValue());
        
        settings.setAlpha(alphaSlider.getValue());
        settings.setShape(currentShape);
    }
    
    private void beginUpdate() {
        updateDepth++;
    }

    private void endUpdate() {
        
        // Brackets must balance. The preview is built from a temporary settings object, so neither
        // stored side changes.
        updateDepth--;
    
        if (updateDepth == 0 && dirty) {
            
            BrushSettings tempSettings = new BrushSettings();
            tempSettings.setRgb(rgb);
            storeSettings(tempSettings);
            preview.setIcon(BrushRenderer.createBrushPreview(tempSettings));
            dirty = false;
        }
    }

    public final void open(BrushSettings brushSettings,
                           BrushSettings eraserSettings,
                           boolean active,
                           Callback callback) 
    {
        // Resetting the depth means an earlier unbalanced count cannot block the preview. This
        // outer bracket wraps the one in setActive, so the preview is built once.
        updateDepth = 0;
        beginUpdate();
        // Values are copied into the screen's own objects, so no reference to the caller's objects
        // is kept.
        this.brushSettings.copyFromWithColor(brushSettings);
        this.eraserSettings.copyFromWithColor(eraserSettings);

        this.callback = callback;
        
        setActive(active, false);

        endUpdate();
        dialogPanel.showDialog(0, 0, 0, 0, false);

        // Marks the settings unmodified and saves the configuration; a save failure is rethrown
        // unchecked.
        MainApp.getSettings().setModified(false);
        try {
            MainApp.saveConfig();
        } catch (IOException ex) {
            throw new RuntimeException("Save config: " + ex);
        }
    }


    /**
     * Returns the live internal object, not a copy.
     */
    public final BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public final BrushSettings getEraserSettings() {
        return eraserSettings;
    }
    /**
     * Returns whether the brush settings, not the eraser settings, are being edited.
     */
    public final boolean isActive() {
        
        return active;
    }

    /**
     * Static accessors for the listeners. Widget values are stored only outside an update
     * bracket, so the slider changes made while a side is loaded do not overwrite it.
     */
    static void saveCurrentState(SettingsScreen s) {
        if (s.updateDepth == 0) {
            s.saveCurrentState();
        }
    }

    static void setDirty(SettingsScreen s, boolean dirty) {
        s.dirty = dirty;
    }

    /** Highlights the current shape and rebuilds the preview if something changed. */
    static void updateBrushes(SettingsScreen s) {
        s.updateBrushes();
        applyBrush(s);
    }

    static BrushShape getCurrentBrush(SettingsScreen s) {
        return s.currentShape;
    }

    /**
     * Sets the shape only; highlighting and preview follow from updateBrushes(SettingsScreen).
     */
    static void setCurrentBrush(SettingsScreen s, BrushShape shape) {
        s.currentShape = shape;
    }

    /** Rebuilds the preview when dirty (an empty update bracket). */
    static void applyBrush(SettingsScreen s) {
        s.beginUpdate();
        s.endUpdate();
    }

    static void setActive(SettingsScreen s, boolean brush) {
        // Saves the widgets into the current side before switching.
        s.setActive(brush, true);
    }

    static Callback getCallback(SettingsScreen s) {
        return s.callback;
    }
}
