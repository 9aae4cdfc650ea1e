package unnamed;

/**
 * The New dialog's Track box: the track title field is enabled only while the box is checked.
 */
final class TrackAction implements Action {
	private final NewPaintDialog owner;

	TrackAction(NewPaintDialog owner) {
		this.owner = owner;
	}

	public void onAction(ChangeEvent event) {
		NewPaintDialog.getTitleField(owner).setEnabled(NewPaintDialog.getTrackCheck(owner).isSelected());
	}
}
