/*
 * Builds a "Share" dialog with one button per handler, plus a Cancel button at the bottom. Each
 * button is labelled from titles at the same index, so titles must be at least as long as
 * handlers, and its handler is wrapped in an ActionWrapper with this dialog. Padding scales with
 * the screen: the horizontal inset is width / 10 and the vertical inset is height / (max(handlers,
 * 5) * 10). On a 320-high screen with 3 handlers, that gives 320 / 50 = 6.
 */
package unnamed;

public final class OptionDialog
{
  private DialogBase dialog;
  private Button cancelButton;

  public OptionDialog(final Action[] handlers, String[] titles)
  {
   dialog = new DialogBase("Share");
   dialog.setSpacing(0);

   BorderLayoutManager layout = new BorderLayoutManager();
   dialog.setLayout(layout);

   Dispatcher renderer = Dispatcher.getInstance();
   int width = renderer.getWidth();
   int height = renderer.getHeight();
   int margin = width / 10;
   int count = Math.max(handlers.length, 5);
   int inset = height / (count * 10);
   
   Attachable panel = new Attachable(new AlignLayout(2));
   panel.getInsets().setSpacing(2, height / 20);

   for (int i = 0; i < handlers.length; i++)
   {    
    Button button = new Button(titles[i]);
    button.setAnchor(4);
    makeOkButton(button, margin, inset);
    Action handler = handlers[i];
    button.setAction(new ActionWrapper(this, handler));
    panel.add(button);
   }

   cancelButton = new Button(new ListEntry("Cancel"));
   cancelButton.setAnchor(4);
   makeOkButton(cancelButton, margin, inset);
   
   dialog.add("Center", panel);
   
   dialog.add("South", cancelButton);
  }

  private static void makeOkButton(Button button, int h, int v)
  {
   // Vertical inset v goes in the first two slots and horizontal h in the last two, the padding of
   // the normal, focused and pressed styles.
   button.getNormalStyle().setInsets(v, v, h, h);
   button.getActiveStyle().setInsets(v, v, h, h);
   button.getPressedStyle().setInsets(v, v, h, h);
  }

  public final void show()
  {
   dialog.showDialog("Center", false);
  }

  static DialogBase getDialog(OptionDialog optionDialog)
  {
   return optionDialog.dialog;
  }
}
