package unnamed;

/**
 * Steps the slider up and refreshes it if that succeeded.
 */
final class UpdateHandler implements Action {
	private final Slider target;
    UpdateHandler(Slider source) {
    	this.target =source;;
    }

    public final void onAction(ChangeEvent event) {
        if(target.increment()) target.repaint();
        
    }
}
