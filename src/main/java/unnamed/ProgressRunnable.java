/*
 * Runs the owning dialog's confirm action with a null event, so that action must accept null.
 */
package unnamed;

final class ProgressRunnable implements Runnable
{
  private final ProgressDialog owner;
  
  ProgressRunnable(ProgressDialog dialog)
  {
    this.owner = dialog;
  }
  
  public final void run()
  {
    Action handler = ProgressDialog.getConfirmAction(owner);
    handler.onAction(null);
  }
}
