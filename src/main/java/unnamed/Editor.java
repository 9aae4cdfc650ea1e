package unnamed;

/**
 * The Options form: a labelled field for each setting the program reads, with Save
 * (SaveActionListener) and Back (CanvasRefreshListener) below.
 */
final class Editor extends EventListener {
	private final MainMenu menu;
	private final Attachable grid = new Attachable(new GridLayout(10, 2));
	private final ActionField login, password, facebook, flickr, email, host, port, levels, memory;
	private final CheckBoxItem tips = new CheckBoxItem("Show");

	Editor(MainMenu menu) {
		this.menu = menu;
		setLayout(new BorderLayoutManager());
		ColorSwatch title = new ColorSwatch("Options");
		title.setAnchor(4);
		add("North", title);
		add("Center", grid);
		login = field("Account login", 0);
		password = field("Password", 0);
		facebook = field("Facebook @", 1);
		flickr = field("Flickr @", 1);
		email = field("E-mail to", 1);
		host = field("Server", 0);
		port = field("Port", 2);
		levels = field("Undo steps", 2);
		memory = field("Undo KB", 2);
		grid.add(new ColorSwatch("Tips"));
		grid.add(tips);
		Attachable buttons = new Attachable(new Padding(4));
		Button save = new Button("Save");
		save.setAction(new SaveActionListener(this));
		Button back = new Button("Back");
		back.setAction(new CanvasRefreshListener(this));
		buttons.add(save);
		buttons.add(back);
		add("South", buttons);
		fillFields(this);
	}

	/** Adds a label and a field of the given input constraint (0 any, 1 e-mail, 2 numeric). */
	private ActionField field(String label, int constraint) {
		ActionField field = new ActionField();
		field.setConstraint(constraint);
		grid.add(new ColorSwatch(label));
		grid.add(field);
		return field;
	}

	/**
	 * Checks every field, then copies them all into the settings; nothing is copied when a check
	 * fails.
	 */
	static void save(Editor e) throws SaveException {
		checkEmail(e.facebook);
		checkEmail(e.flickr);
		checkEmail(e.email);
		int port = number(e.port, "Port", 0);
		int levels = number(e.levels, "Undo steps", 1);
		int memory = number(e.memory, "Undo KB", 1);
		Settings s = MainApp.getSettings();
		s.login = e.login.getText().trim();
		s.password = e.password.getText().trim();
		s.facebookEmail = e.facebook.getText().trim();
		s.flickrEmail = e.flickr.getText().trim();
		s.email = e.email.getText().trim();
		s.serverHost = e.host.getText().trim();
		s.serverPort = port;
		s.undoLevels = levels;
		s.undoMemory = memory;
		s.tips = e.tips.isSelected();
	}

	/** An address may be left empty; otherwise it must be valid. */
	private static void checkEmail(ActionField field) throws SaveException {
		String text = field.getText();
		if (ImageOptionsForm.isNotBlank(text) && !ImageOptionsForm.isValidEmail(text)) {
			throw new SaveException("Invalid e-mail address: " + text.trim());
		}
	}

	private static int number(ActionField field, String name, int min) throws SaveException {
		String text = field.getText().trim();
		if (!ImageOptionsForm.isValidPort(text, 0, 0) || Integer.parseInt(text) < min) {
			throw new SaveException(name + " must be from " + min + " to 10000");
		}
		return Integer.parseInt(text);
	}

	/** Marks the settings as changed, so that they are stored. */
	static void markModified(Editor e) {
		MainApp.getSettings().setModified(true);
	}

	/** Fills the fields from the settings. */
	static void fillFields(Editor e) {
		Settings s = MainApp.getSettings();
		e.login.setText(s.getLogin());
		e.password.setText(s.getPassword());
		e.facebook.setText(s.getFacebookEmail());
		e.flickr.setText(s.getFlickrEmail());
		e.email.setText(s.getEmail());
		e.host.setText(s.serverHost);
		e.port.setText("" + s.serverPort);
		e.levels.setText("" + s.getUndoLevels());
		e.memory.setText("" + s.getUndoMemory());
		e.tips.setSelected(s.isTipsShown());
	}

	/** The main menu, shown again when the form is left. */
	static MainMenu getMenu(Editor e) {
		return e.menu;
	}
}
