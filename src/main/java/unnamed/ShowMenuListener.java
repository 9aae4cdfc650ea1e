/*
 * On action, finds the paint canvas through the command's screen and that screen's menu context,
 * and calls onShow on it.
 */
package unnamed;

final class ShowMenuListener
    implements Action
{
  
    private final LoadTrackCommand command;

   
    ShowMenuListener(LoadTrackCommand command) {
 
        this.command = command;
    }

    /**
     * Shows the canvas that the command's task created or resized.
     */
    public final void onAction(ChangeEvent event) {
      
        final MainMenu menu = ParentScreen.getContext(LoadTrackCommand.getScreen(command));
       
        final PaintCanvas canvas = MainMenu.getCanvas(menu);
      
        canvas.onShow();
    }
}
