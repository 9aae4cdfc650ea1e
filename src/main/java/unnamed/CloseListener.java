package unnamed;

final class CloseListener implements Action
{
  private final PaintCanvas panel;
  
  CloseListener(PaintCanvas panel)
  {
    this.panel = panel;
  }
  
  public final void onAction(ChangeEvent event)
  {
    // The track is finished before the canvas is disposed.
    PaintCanvas.getController(panel).finishTrack();
    panel.dispose();
  }
}
