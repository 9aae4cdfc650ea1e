/*
 * Defers confirmation work: onAction wraps itself and the event in a CallbackRunner and posts it
 * to the Dispatcher, rather than running it inline.
 */
package unnamed;

final class ConfirmListener implements Action
{
  private final ProgressDialog owner;
  
  ConfirmListener(ProgressDialog dialog)
  {
    this.owner = dialog;
  }
  
  public final void onAction(ChangeEvent e)
  {
    Dispatcher renderer = Dispatcher.getInstance();
    Runnable listener = new CallbackRunner(this, e);
    renderer.post(listener);
  }

  static ProgressDialog getOwner(ConfirmListener listener)
  {
    return listener.owner;
  }
}
