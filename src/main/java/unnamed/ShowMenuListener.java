package unnamed;

final class ShowMenuListener
    implements Action
{
  
    private final LoadTrackCommand command;

   
    ShowMenuListener(LoadTrackCommand command) {
 
        this.command = command;
    }

    /**
     * Builds a project from the command's track and shows the main menu for that project.
     */
    public final void onAction(ChangeEvent event) {
      
        final Project project = Project.fromTrack(LoadTrackCommand.getTrack(command));
       
        final MainMenu menu = MainMenu.forProject(project);
      
        menu.onShow();
    }
}
