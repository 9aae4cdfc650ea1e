/*
 * A horizontal value slider. It holds a value clamped to the range from minValue to maxValue and
 * notifies a change listener only when a set changes the value. paint draws a cached track image,
 * a rounded knob at the value's position and an optional label from getLabel. pointerPressed maps
 * x back to a value. With logScale, the knob position is the square root of the value's fraction
 * and a press squares the fraction, so the two mappings are inverses.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A numeric value slider.
 * The component maintains minValue, maxValue and value;
 * trackWidth and trackHeight follow from the size of the slider
 * and the insets of the content.
 *
 */
public class Slider
    extends LayoutComponent
{

    private int minValue = 0;
    private int maxValue = 100;
    private int value = 0;

   
    /**
     * Track image cache, rebuilt when the track size changes.
     */
    private ImageBuffer image;
    private int trackWidth;
    private int trackHeight;

    private DrawHandle labelFont;
    private int labelHeight;
    /**
     * With a label, labelHeight is added to the top inset and the preferred height.
     */
    private boolean hasLabel;

    private ActionListener labelPainter;
    private Action changeListener;
    private boolean logScale;


 
    public Slider(Action changeListener, boolean hasLabel) {
        this.hasLabel = hasLabel;
        this.changeListener = changeListener;
 
        ComponentInsets layout = getInsets();
        setActiveStyle(layout);
        setDisabledStyle(layout);
        layout.setAlpha(0);
        if (hasLabel) {
            labelFont = DrawHandle.create(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            labelHeight = labelFont.getHeight();
        }

 
        Dispatcher display = Dispatcher.getInstance();
        final int dispWidth = display.getWidth();

        layout.setInsets(5 + labelHeight, 5, 10, 10);

        // For a display 320 high, the margins are 320 / 20 = 16.
        final int unitHeight = display.getHeight() / 20;
        layout.setMargin(1, unitHeight);
        layout.setMargin(3, unitHeight);

        // For example, a display 240 wide gives a track 240 / 13 = 18 high, plus 10 of padding;
        // setPreferredHeight then adds the label height.
        setPreferredHeight(dispWidth / 13 + 10);
    }


    public final void setLogScale(boolean logScale) {
        this.logScale = logScale;
    }

    public Slider() {
        this(null, false);
    }

   
    public Slider(boolean hasLabel) {
        this(null, hasLabel);
    }

  
    public final void setChangeListener(Action listener) {
        changeListener = listener;
    }

    
    public final void setMaxValue(int maxValue) {
        // Range setters clamp the value directly, without a repaint or a change event.
        this.maxValue = maxValue;
        clampValue();
    }

  
    public final void setMinValue(int minValue) {
        this.minValue = minValue;
        clampValue();
    }

    public final int getMaxValue() {
        return maxValue;
    }

    
    public final boolean increment() {
        // At the maximum the value is unchanged and false is returned.
        return setValue(value + 1);
    }
 
    public final boolean decrement() {
        return setValue(value - 1);
    }

 
    public final boolean setValue(int newValue ) {
       
        // Returns true only on a real change. The listener runs after the repaint request, with
        // the new value already set. For example, with a range of 1 to 64 and value 64,
        // setValue(70) returns false.
        int newVal = MathUtils.clamp(newValue, minValue, maxValue);
        if (newVal != value) {
            value = newVal;
            repaint();
            if (changeListener != null) {
                changeListener.onAction(new ChangeEvent(this));
            }
            return true;
        }
        return false;
    }


    public final int getValue() {
     
        return value;
    }

    /** Does the value range clipping. */
    private void clampValue() {
        value = MathUtils.clamp(value, minValue, maxValue);
    }

 
    public final void setPainter(ActionListener labelPainter) {
        this.labelPainter = labelPainter;
    }

 
    public final void setPreferredHeight(int sliderHeight) {
        // The label height is always added to the requested height.
        super.setPreferredHeight(sliderHeight + labelHeight);
    }


    public final void paint(Context context) {
      
        int top = getInsets().getInset(0);
        int bottom = getInsets().getInset(2);
        int left = getInsets().getInset(1);
        int right = getInsets().getInset(3);
        
        int width = getWidth() - left - right;
        int height = getHeight() - top - bottom;

        // The label painter draws into the cached image, so a painter set after the first paint
        // shows only once the track size changes.
        if (image == null || width != trackWidth || height != trackHeight) {
            trackWidth = width;
            trackHeight = height;
            image = ImageBuffer.create(width, height, 0xFFFFFFFF);

            Context g = image.getGraphics();
            if (labelPainter != null) {
                
                labelPainter.paint(g, new Clip(0, 0, width, height));
            }

            g.setColor(0x404040);
           
            g.drawRect(0, 0, trackWidth - 1, trackHeight - 1);
        }
 
        final int xOf = context.getX() + getInsets().getInset(1);
        final int yOf = context.getY() + getInsets().getInset(0);
      
        context.drawImage(image, xOf, yOf);

      
        final int trackLeft = context.getX() + left;
        
        // Fraction of the range. For example, with range 0 to 100 and value 25 it is 0.25; on a
        // log scale the knob sits at sqrt(0.25) = 0.5 of the track.
        final double pw = (double)(value - minValue) / (maxValue - minValue);
       
        final double pos = logScale && pw >= 0 ? Math.sqrt(pw) : pw;
       
        final int xCoord = trackLeft + MathUtils.round(trackWidth * pos);
       
        // The knob is a third of the track height, at least 10 pixels wide, and extends 3 pixels
        // above and below the track.
        final int sliderWidth = Math.max(trackHeight / 3, 10);
        int xLeft = xCoord - sliderWidth / 2;
        final int trackTop = top + context.getY();

      
        context.setColor(0xA0A0FF);
        context.fillRoundRect(xLeft, trackTop - 3, sliderWidth + 1, trackHeight + 1 + 6, sliderWidth, sliderWidth);
     
        context.setColor(0x606060);
        context.drawRoundRect(xLeft, trackTop - 3, sliderWidth, trackHeight + 6, sliderWidth, sliderWidth);


        if (hasLabel) {
          
            String label = getLabel();
            if (label != null) {
                context.setColor(0x000000);
                context.setFont(labelFont);
                // The label is drawn 3 pixels below the component's top, inside the top inset.
                context.drawString(label, context.getX() + left, context.getY() + 3);
            }
        }
    }

    /**
     * Subclasses return text to show. With null, no label is drawn.
     */
    public String getLabel() {
        return null;
    }

    public final void pointerPressed(int x, int y) {
  
        setValueFromX(x, y);
    }

    
    public final void setValueFromX(int x, int y) {
        
        int left = getInsets().getInset(1);
        // x becomes relative to the track's left edge. Presses outside the track give a fraction
        // below 0 or above 1, which setValue clamps.
        x -= (getX() + left);
        double pw = (double)x / trackWidth;
        // Example on the 5 to 300 spacing scale: a press halfway gives 0.25, and 0.25 * 295 =
        // 73.75, which after MathUtils.round plus 5 gives about 79.
        double pos = logScale && pw > 0 ? pw * pw : pw;
        int controlWidth = maxValue - minValue;
        setValue(MathUtils.round(pos * controlWidth) + minValue);
    }


    /**
     * In this class only presses set the value; release does nothing.
     */
    public final void pointerReleased(int x, int y) {
    
    }


    
}
