/*
 * Lets the user choose saturation and brightness for one hue on a gradient square, holding the
 * colour as HSB. setHue, setRgb and updateFromPoint change those values, repaint and send a
 * ChangeEvent to the listener if one is set. paint draws the gradient, cached in buffer between
 * paints, with a crosshair and arrow markers at the selection. updateFromPoint reads buffer's
 * size, so paint must have run first.
 */
package unnamed;

public final class ColorPicker extends LayoutComponent
{
	private Action listener = null;
	private ImageBuffer buffer;

	private double hue;
	private double saturation;
	private double brightness;

	private boolean dirty;

	public ColorPicker(Action listener) {
		this.listener = listener;
		ComponentInsets insets = getInsets();
		setActiveStyle(insets);
		setDisabledStyle(insets);
		insets.setInsets(0, 15, 0, 0);
		insets.setMargin(10, 10, 10, 10);
		insets.setBorder(null);
		insets.setAnchor(0);

		// Preferred width is 35% of the screen width, so a 240-pixel-wide screen gives 84.
		setPreferredWidth(Dispatcher.getInstance().getWidth() * 35 / 100);
		setPreferredHeight(Dispatcher.getInstance().getHeight() - 20);

		// Margins 1 and 3 are the left and right insets in paint; a 320-pixel-high screen gives 16
		// on each side.
		int gap = Dispatcher.getInstance().getHeight() / 20;
		insets.setMargin(1, gap);
		insets.setMargin(3, gap);

		this.hue = 0;
		this.saturation = 1;
		this.brightness = 1;
	}

	public final void setHue(double hue) {
		this.hue = hue;
		this.dirty = true;
		repaint();
		fireChange();
	}

	public final void setRgb(int rgb) {
		double[] hsb = ColorUtils.toHsb(rgb);
		this.hue = hsb[0];
		this.saturation = hsb[1];
		this.brightness = hsb[2];
		this.dirty = true;
		repaint();
		fireChange();
	}

	public final int getRgb() {
		return ColorUtils.hsbToRgb(hue, saturation, brightness);
	}

	public final void paint(Context context) {
		int width;
		int height;

		width = getWidth() - getInsets().getMargin(1) - getInsets().getMargin(3);
		height = getHeight() - getInsets().getMargin(0) - getInsets().getMargin(2);

		// The gradient is rebuilt only when the size changes or dirty is set. setHue and setRgb
		// set dirty.
		if (buffer == null || width != buffer.getWidth() || height != buffer.getHeight() || dirty)
		{
			dirty = false;

			{
				// Each row blends the hue colour toward white going down, then each pixel is
				// scaled toward black going left. With hue colour (255,0,0) and width 101, the
				// bottom row's pixel at x = 50 is 255*50/100 = 127 in every channel. So x tracks
				// brightness and y tracks 1 − saturation.
				int[] pixels = new int[width * height];
				ImageData pickerData = new ImageData(pixels, width, height);
				pickerData.setOpaque(true);

				int hueColor = ColorUtils.hsbToRgb(this.hue, 1.0, 1.0);
				int r = (hueColor >> 16) & 0xFF;
				int g = (hueColor >> 8) & 0xFF;
				int b = hueColor & 0xFF;

				for (int y = 0; y < height; y++)
				{
					int cr = r + (255 - r) * y / (height - 1);
					int cg = g + (255 - g) * y / (height - 1);
					int cb = b + (255 - b) * y / (height - 1);

					int yOff = y * width;
					for (int x = 0; x < width; x++)
					{
						pixels[yOff + x] = ((cr * x / (width - 1)) << 16) |
								((cg * x / (width - 1)) << 8) |
								(cb * x / (width - 1));
					}
				}

				buffer = ImageBuffer.create(width, height, -1);
				buffer.getGraphics().drawImage(pickerData, 0, 0);
			}
		}

		context.drawImage(buffer, context.getX() + getInsets().getMargin(1), context.getY() + getInsets().getMargin(0));

		// Markers use the same mapping as the gradient: brightness 0.5 on a 200-wide buffer gives
		// selW = 100, and saturation 1 gives selH = 0, the top row.
		int selW = MathUtils.round(brightness * buffer.getWidth());
		int selH = MathUtils.round((1 - saturation) * buffer.getHeight());

		// Crosshair colour is the bitwise complement of the hue colour, masked to 24 bits so the
		// alpha byte is cleared.
		int inverseColor = ~ColorUtils.hueToRgb(this.hue);
		context.setColor((((inverseColor >> 16) & 0xFF) << 16) |
				(((inverseColor >> 8) & 0xFF) << 8) |
				(inverseColor & 0xFF));
		int x = context.getX() + getInsets().getMargin(1);
		int y = context.getY() + getInsets().getMargin(0);
		context.drawLine(x + selW, y, x + selW, y + buffer.getHeight() - 1);
		context.drawLine(x, y + selH, x + buffer.getWidth() - 1, y + selH);

		context.setColor(0);
		context.fillTriangle(x + selW - 2, y - 4, x + selW + 2, y - 4, x + selW, y - 1);
		context.fillTriangle(x + selW - 2, y + buffer.getHeight() - 1 + 4, x + selW + 2,
				y + buffer.getHeight() - 1 + 4, x + selW, y + buffer.getHeight() - 1 + 1);

		context.fillTriangle(x - 4, y + selH - 2, x - 4, y + selH + 2, x - 1, y + selH);
		context.fillTriangle(x + buffer.getWidth() - 1 + 4, y + selH - 2, x + buffer.getWidth() - 1 + 4, y + selH + 2,
				x + buffer.getWidth() - 1 + 1, y + selH);
	}

	public final void updateFromPoint(int x, int y)
	{
		int p = x - (getLeft() + getInsets().getMargin(1));
		int q = y - (getTop() + getInsets().getMargin(0));
		// Clamping to size rather than size − 1 lets the right or bottom edge give brightness
		// exactly 1 or saturation exactly 0; width 200 and p = 250 give pc = 200.
		int pc = MathUtils.clamp(p, 0, buffer.getWidth());
		int qc = MathUtils.clamp(q, 0, buffer.getHeight());
		this.saturation = 1.0 - (double)qc / (double)buffer.getHeight();
		this.brightness = (double)pc / (double)buffer.getWidth();
		repaint();
		fireChange();
	}

	private void fireChange()
	{
		if (listener != null)
		{
			listener.onAction(new ChangeEvent(this));
		}
	}

	public final void selectAt(int x, int y) {
		updateFromPoint(x, y);
	}

	public final void setListener(Action listener) {
		this.listener = listener;
	}
}
