/*
 * A button that keeps a selected flag, flips it each time it is activated while enabled, and hands
 * painting and size measurement to the current theme's renderer.
 */
package unnamed;

/**
 * Check box item - a button which can be in selected or unselected state.
 *
 */
public final class CheckBoxItem
    extends Button
{
    private boolean selected = false;

   
    public CheckBoxItem(String text) {
    
        this(text, null);
    }


    public CheckBoxItem() {
        this("");
    }

 
    private CheckBoxItem(String text, ImageBuffer image) {

        super(text, image);
        setAnchor(1);
    }

   
    public final boolean isSelected() {
       
        return selected;
    }

  
    public final void setSelected(boolean selected) {
       
        this.selected = selected;
        repaint();
    }

  
    /**
     * The flag is flipped before the inherited activation runs, so anything triggered by
     * super.onActivate already sees the new state. A disabled item keeps its state but still
     * passes the call on.
     */
    final void onActivate() {
  
        if (isEnabled()) {
   
            selected = !selected;
        }
       
        super.onActivate();
    }
 

    public final void paint(Context ctx) {
      
        Theme theme = Theme.getInstance();
        ScrollBarLayout renderer = theme.getRenderer();
        renderer.paintItem(ctx, this);
    }

    /**
     * Size comes from the theme renderer, so it follows whichever renderer paint uses.
     */
    protected final LayoutSize measure(){
      
        return Theme.getInstance().getRenderer().measureItem(this);
    }


    protected final String describe() {
        return super.describe() + ", selected = " + selected;
    }


    /**
     * The fallback narrows the inherited content width by the item's height plus the gap.
     */
    final int getContentWidth() {
    
        ScrollBarLayout renderer = Theme.getInstance().getRenderer();
        if (renderer instanceof ListPainter) {
          
            ListPainter listPainter = (ListPainter) renderer;
            Object[] icons = null;
          
            if (null != null) {
               
                int state = selected ? 1 : 0;
              
                return super.getContentWidth() - ((ImageBuffer) icons[state]).getWidth();
            }
        }
        // In all other cases.
        return super.getContentWidth() - (getHeight() + getGap());
    }
}
