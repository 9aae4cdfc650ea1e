package unnamed;

/**
 * Prompts user for required input to send image as an MMS.
 *
 */
public final class MmsShareDialog {

	/**
	 * Created on the first getInstance call and reused afterwards, so field contents persist
	 * between shows.
	 */
	private static MmsShareDialog instance;

	// holds options for MMS image sharing
	private DialogBase dialog;

	private Button okButton;

	// holds target phone number for MMS sharing
	private ActionField phoneField;

	private Callback listener;

	private ImageOptionsForm shareSettings;

	private ListEntry okAction;
	
	// Holds MMS subject string for sending
	private ActionField subjectField;

	private MmsShareDialog() {
		dialog = new DialogBase("Send as MMS");
		dialog.setSpacing(0);
		dialog.setLayout(new BorderLayoutManager());
		final Attachable mainContainer = new Attachable();		
		mainContainer.setLayout(new TableLayout(4, 3));

		// Prompt for target phone number.
		CellConstraints cell = TableLayout.newConstraints();
		mainContainer.add(cell, new ColorSwatch("Phone:"));

		phoneField = new ActionField();
		phoneField.setConstraint(3);
		final Dispatcher dispatcher = Dispatcher.getInstance();
		// set the dimensions for the phone entry field
		int width = dispatcher.getWidth() / 2;
		phoneField.setPreferredWidth(width);
		cell = TableLayout.newConstraints();
		mainContainer.add(cell, phoneField);

		// Create an icon for the SelectContactAction.
		Button phoneBook = new Button(ImageCache.loadImage("/book.png"));
		final ComponentInsets bookInsets = phoneBook.getInsets();
		phoneBook.setActiveStyle(bookInsets);
		phoneBook.setPressedStyle(bookInsets);
		phoneBook.setDisabledStyle(bookInsets);
		phoneBook.setText(" ");
		phoneBook.getInsets().setInsets(1, 1, 1, 1);
		// Kept out of the focus order.
		phoneBook.setFocusable(false);
		// Allow the user to select a phone number from the phone book.
		phoneBook.setAction(new SelectContactAction(this));

		cell = TableLayout.newConstraints();
		mainContainer.add(cell, phoneBook);

		LayoutComponent label = new ColorSwatch("Subject:");
		cell = TableLayout.newConstraints();
		mainContainer.add(cell, label);

		subjectField = new ActionField(25);
		subjectField.setText("Painting");
		subjectField.setConstraint(0);
		cell = TableLayout.newConstraints();
		// Subject field spans two columns.
		cell.setSpan(2);
		mainContainer.add(cell, subjectField);

		shareSettings = new ImageOptionsForm(dialog, true);
		CellConstraints image = TableLayout.newConstraints();
		image.setSpan(3);
		mainContainer.add(image, shareSettings.getMenu());

		Attachable bottomPanel = new Attachable(new Padding( 4 ));
		CellConstraints bottom = TableLayout.newConstraints();
		bottom.setSpan(3);
		mainContainer.add(bottom, bottomPanel);
		bottomPanel.getInsets().setSpacing(0,15);
		okAction = new ListEntry("OK");
		okButton = CursorOverlay.createButton(okAction);
		Button cancelButton = CursorOverlay.createCancelButton();
		bottomPanel.add(okButton);
		bottomPanel.add(cancelButton);
		// The actions are attached after both buttons are added, and each one holds this dialog.
		cancelButton.setAction(new RefreshAction(this));
		okButton.setAction(new SaveAction(this));
		
		// Add main container that holds input widgets to the dialog.
		dialog.add("Center", mainContainer);
	}

	
	public static MmsShareDialog getInstance() {
		if( instance == null ) {
			instance = new MmsShareDialog();
		}
		return instance;
	}

	public final void setListener( final Callback listener ) {
		this.listener = listener;
		// Setting a listener also shows the dialog.
		dialog.showDialog( "Center", false );
	}

	public final String getPhone() {
		return phoneField.getText();
	}

	public final String getSubject() {
		return subjectField.getText();
	}
	
	/** 
	 * @return scale value chosen in the image options
	 */
	public final int getQuality() {
		return shareSettings.getQuality();
	}

	public final ImageFormat getFormat() {
		return shareSettings.getFormat();
	}

	public final void close() {
		dialog.dispose();
	}

	static ActionField getPhoneField(MmsShareDialog shareDialog) {
		return shareDialog.phoneField;
	}

	static DialogBase getDialog(MmsShareDialog shareDialog) {
		return shareDialog.dialog;
	}

	static ActionField getSubjectField(MmsShareDialog shareDialog) {
		return shareDialog.subjectField;
	}

	static Callback getListener(MmsShareDialog shareDialog) {
		return shareDialog.listener;
	}
}
