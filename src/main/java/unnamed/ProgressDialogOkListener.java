/*
 * Ignores its dialog and only prints a trace line when triggered.
 */
package unnamed;

final class ProgressDialogOkListener implements Action
{
  ProgressDialogOkListener(ProgressDialog dialog) {}
  
  public final void onAction(ChangeEvent event)
  {
    System.out.println("ProgressDialog.okHandler");
  }
}
