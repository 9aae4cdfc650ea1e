package unnamed;

/**
 * The colours dialog: a saturation/brightness square (ColorPicker) with a hue slider below it, and
 * OK/Cancel. choose() blocks until the dialog closes.
 */
final class ColorDialog extends DialogBase implements Action {
	private final ColorPicker picker = new ColorPicker(null);
	private final Slider hue = new Slider();
	private final ListEntry ok = new ListEntry("OK");
	/** Whether the current press started on the square. */
	private boolean onPicker;

	private ColorDialog(int rgb) {
		super("Colors");
		setLayout(new BorderLayoutManager());
		picker.setRgb(rgb);
		hue.setMinValue(0);
		hue.setMaxValue(359);
		hue.setValue((int) (ColorUtils.toHsb(rgb)[0] * 360));
		hue.setChangeListener(this);
		Attachable south = new Attachable(new AlignLayout(2));
		south.add(hue);
		Attachable buttons = new Attachable(new Padding(4));
		buttons.add(CursorOverlay.createButton(ok));
		buttons.add(CursorOverlay.createCancelButton(new ListEntry("Cancel")));
		south.add(buttons);
		add("Center", picker);
		add("South", south);
	}

	/**
	 * Shows the dialog for the given colour.
	 * @return the chosen 0xRRGGBB colour, or -1 when the dialog was cancelled
	 */
	static int choose(int rgb) {
		ColorDialog dialog = new ColorDialog(rgb);
		if (dialog.showDialog(0, 0, 0, 0, true) == dialog.ok) {
			return dialog.picker.getRgb();
		}
		return -1;
	}

	/** The hue slider moved. */
	public void onAction(ChangeEvent event) {
		picker.setHue(hue.getValue() / 360.0);
	}

	/** The square takes presses and drags itself; everything else goes to the form. */
	public void pointerPressed(int x, int y) {
		onPicker = x >= picker.getLeft() && y >= picker.getTop() && x < picker.getLeft() + picker.getWidth()
				&& y < picker.getTop() + picker.getHeight();
		if (onPicker) {
			picker.selectAt(x, y);
		} else {
			super.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (onPicker) {
			picker.selectAt(x, y);
		} else {
			super.pointerDragged(x, y);
		}
	}
}
