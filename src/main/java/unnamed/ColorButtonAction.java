package unnamed;

/**
 * The "..." button of the New dialog: picks the background colour in the colours dialog.
 */
final class ColorButtonAction implements Action {
	private final NewPaintDialog owner;

	ColorButtonAction(NewPaintDialog owner) {
		this.owner = owner;
	}

	public void onAction(ChangeEvent event) {
		int rgb = ColorDialog.choose(owner.getColor());
		if (rgb != -1) {
			owner.setColor(rgb);
		}
	}
}
