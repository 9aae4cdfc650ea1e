package unnamed;

/**
 * Steps the slider down and refreshes it if that succeeded.
 */
final class ResetHandler implements Action {
	private final Slider target;
    ResetHandler(Slider source) {
    	this.target =source;;
    }

    public final void onAction(ChangeEvent event) {
        if(target.decrement()) target.repaint();
        
    }
}
