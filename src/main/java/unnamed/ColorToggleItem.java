package unnamed;

/**
 * Customizable toggle button with two states: highlighted and not highlighted. 
 *
 */
public final class ColorToggleItem extends Button {
	private BrushShape shape;
	private boolean highlighted;
	
	public BrushShape getShape() {
		return shape;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * The icon is rendered from the shape at shapeSize. The item starts with no border and a white
	 * background at alpha 0.
	 */
	public ColorToggleItem(BrushShape shape, int shapeSize) {
		super(BrushRenderer.getBrushImage(shape, shapeSize));
		this.shape = shape;
		ComponentInsets builder = getInsets();
		setActiveStyle(builder);
		setPressedStyle(builder);
		builder.setBorder(Border.none());
		builder.setColor(0xffffff, true);
		builder.setAlpha(0, true);		
	}

	/**
	 * The flag guard makes repeated calls a no-op. Highlighting sets a 2-pixel border of colour
	 * 0xff0000.
	 */
	public void highlight() {
		if (!highlighted) {
			highlighted = true;
            getInsets().setBorder(Border.create(2, 0xff0000));
		}
	}
	
	public void unhighlight() {
		if (highlighted) {
			highlighted = false;
            getInsets().setBorder(Border.none());
            repaint();
		}
	}	
}
