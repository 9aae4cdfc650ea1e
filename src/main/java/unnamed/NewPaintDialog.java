/*
 * Builds and shows the form that collects settings for a new canvas: width, height, background
 * colour and an optional track title. The constructor lays out a table with labelled size fields,
 * a colour swatch beside a picker button, and an OK/Cancel row whose OK action is a
 * SizeDialogHandler. setListener opens the form: it stores the callback, pre-fills the size fields
 * from the Dispatcher's screen size, resets the swatch and shows the dialog. The getters read the
 * fields back, and static accessors expose the widgets and the callback to other classes in the
 * package.
 */
package unnamed;

public final class NewPaintDialog
{
    private DialogBase dialog;
    private InputField widthField;
    private InputField heightField;
    private ColorSwatch colorPreview;
    private Button colorButton;
    private CheckBoxItem trackCheck;
    private ColorSwatch titleField;
    private ListEntry okButton;
    private Callback listener;

    public NewPaintDialog()
     {
       this.dialog = new DialogBase("New paint");
       this.dialog.setSpacing(0);
       
       TableLayout layout = new TableLayout(5, 2);
       Attachable form = new Attachable(layout);
       dialog.setLayout(new BorderLayoutManager());
       dialog.add("Center", form);
       
       // Only the width label and the width field are given explicit default constraints; the
       // later cells are added without any.
       CellConstraints constraints = TableLayout.newConstraints();
       
       ColorSwatch label = new ColorSwatch("Width");
       label.setAnchor(4);
       form.add(constraints, label);

       constraints = TableLayout.newConstraints();
       widthField = new ActionField();
       widthField.setConstraint(2);
       widthField.setNumeric(true);
       form.add(constraints, widthField);
       
       label = new ColorSwatch("Height");
       label.setAnchor(4);
       form.add(label);
       
       heightField = new ActionField();
       heightField.setConstraint(2);
       form.add(heightField);
       
       label = new ColorSwatch("BG Color");
       label.setAnchor(4);
       form.add(label);
       
       Attachable panel = new Attachable(new GridLayout(1, 2));
       colorPreview = new ColorSwatch();
       colorPreview.getInsets().setBorder(Border.create(1, 0));
       colorPreview.getInsets().setAlpha(255);
       panel.add(colorPreview);

       colorButton = new Button("  ...  ");
       // The colour button and the Track checkbox start disabled. The checkbox is also hidden, and
       // neither it nor the title field is added to any panel here.
       colorButton.setEnabled(false);
       colorButton.setAnchor(4);     
       colorButton.setAction(new ColorButtonAction(this));
       panel.add(colorButton);
       
       form.add(panel);

       trackCheck = new CheckBoxItem("Track");
       trackCheck.setEnabled(false);
       trackCheck.setVisible(false);
       trackCheck.setAction(new TrackAction(this));

       titleField = new ColorSwatch("");
       titleField.setEnabled(false);
       titleField.setVisible(true);

       // Panel holding OK and Cancel; it spans both columns of its table row.
       Attachable ctrlPanel = new Attachable(new Padding(4));
       ctrlPanel.getInsets().setSpacing(0, 10);
       ctrlPanel.getInsets().setSpacing(2, 5);
       
       constraints = TableLayout.newConstraints();
       constraints.setSpan(2);
       form.add(constraints, ctrlPanel);
       
       okButton = new ListEntry("OK");
              
       Button ok = CursorOverlay.createButton(this.okButton);
       ok.setAction(new SizeDialogHandler(this));       
       Button cancel = CursorOverlay.createCancelButton(new ListEntry("Cancel"));
       ctrlPanel.add(ok);
       ctrlPanel.add(cancel);
     }

     public final void setListener(Callback listener)
     {
       this.listener = listener;
       
       Dispatcher renderer = Dispatcher.getInstance();
       int width = renderer.getWidth();
       int height = renderer.getHeight();
       widthField.setText("" + width);
       heightField.setText("" + height);
       // 16777215 is 0xFFFFFF, so each opening resets the swatch to white whatever colour was
       // chosen before.
       colorPreview.getInsets().setColor(16777215, true);
       
       dialog.showDialog("Center", false);
     }
     
     public final int getWidth()
     {
       // parseInt throws NumberFormatException on empty or non-digit text, for example a cleared
       // field.
       return Integer.parseInt(widthField.getText());
     }
     
     public final int getHeight()
     {
       return Integer.parseInt(heightField.getText());
     }
     
     public final int getColor()
     {
       return colorPreview.getInsets().getColor();
     }
     
     /**
      * Returns null unless Track is selected and the trimmed title is non-empty; for example, "  "
      * with Track on gives null.
      */
     public final String getTitle()
     {
       String title = titleField.getText().trim();
       if (trackCheck.isSelected() && title.length() > 0)
       {
         return title;
       }
       return null;
     }
     
     public final void setColor(int color)
     {
       // Masks off the top byte, so 0xFF123456 is stored as 0x123456.
       colorPreview.getInsets().setColor(color & 0xFFFFFF);
     }

     static ColorSwatch getColorPreview(NewPaintDialog paintDialog)
     {
       return paintDialog.colorPreview;
     }

     static CheckBoxItem getTrackCheck(NewPaintDialog paintDialog)
     {
       return paintDialog.trackCheck;
     }

     static ColorSwatch getTitleField(NewPaintDialog paintDialog)
     {
       return paintDialog.titleField;
     }

     static InputField getWidthField(NewPaintDialog paintDialog)
     {
       return paintDialog.widthField;
     }

     static InputField getHeightField(NewPaintDialog paintDialog)
     {
       return paintDialog.heightField;
     }

     static DialogBase getDialog(NewPaintDialog paintDialog)
     {
       return paintDialog.dialog;
     }

     static Callback getListener(NewPaintDialog paintDialog)
     {
       return paintDialog.listener;
     }
}
