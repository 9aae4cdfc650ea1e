/*
 * File chooser that builds a dialog around a file browser, shows the current directory listing,
 * and returns the chosen path or null. The public entry points openFile, saveImage and saveTrack
 * pass a mode and a title to showDialog. showDialog builds the chooser and runs it once. The
 * constructor wires the list, path label, name field and OK/Cancel entries to helper listener
 * objects, which reach back into the chooser through the static accessors. The updating flag stays
 * true while the UI is built and the first listing is loaded, and runDialog clears it just before
 * the dialog is shown.
 */
package unnamed;

import java.io.IOException;

public final class FileChooserDialog {

	private FileBrowser fileSystem;

	private DialogBase dialog;

	private FileList fileList;

	private ListEntry okButton;

	private ActionField nameField;

	private ColorSwatch pathField;

	private boolean updating = false;
	
	private boolean cancelled = false;
	
	private FileChooserDialog( final String initialDirectory,
			boolean	openForSave,
			String dialogTitle) throws IOException {

		// Stays true until runDialog clears it, so isUpdating reports true throughout construction
		// and the initial listing.
		updating = true;
		// The browser starts at its root; a non-null initialDirectory is opened only at the end of
		// the constructor, once the UI exists.
		fileSystem = new FileBrowser("ypp");
		fileSystem.goToRoot();
		if( null == dialogTitle ) {
			// A null title gets a default that depends on the mode.
			dialogTitle = openForSave ? "Save" : "Open: ypp";
		}
		dialog = new ChooserDialog( this, dialogTitle );

		// This ListEntry field is what runDialog compares the dialog's result against to tell OK
		// from Cancel.
		okButton = new ListEntry("OK");
		final ListEntry cancelAction = new ListEntry("Cancel");
		Attachable buttonContainer = new Attachable(
				new Padding( 4 ) );
		// This local Button shadows the okButton field; the button is what gets the OkAction,
		// while the field keeps the entry.
		Button okButton = CursorOverlay.createButton(this.okButton );
		buttonContainer.add(okButton);
		buttonContainer.add(CursorOverlay.createCancelButton(cancelAction));
		dialog.setLayout( new BorderLayoutManager() );
		// create directory path chooser UI
		Attachable selectedPathContainer = new Attachable( new BorderLayoutManager() );
		// The path label starts as "/" and runDialog replaces it with the browser's path; it is
		// not focusable, so keyboard focus skips it.
		pathField = new ColorSwatch( "/" );
		pathField.setFocusable( false );

		selectedPathContainer.add( "West", new ColorSwatch( "Path:" ) );
		selectedPathContainer.add( "Center", pathField );
		// create file name chooser UI
		Attachable inputContainer = new Attachable( new AlignLayout( 2 ) );

		Attachable fileNameEntering = new Attachable( new BorderLayoutManager() );

		fileNameEntering.add( "West", new ColorSwatch( "File:" ) );
		nameField = new ActionField();
		// In save mode the name field is prefilled from the initial path through
		// StringUtil.getFileName.
		if (openForSave == true) {
			String extracted = StringUtil.getFileName(initialDirectory);
			nameField.setText(extracted);
		}

		fileNameEntering.add( "Center", nameField );

		// Users can type a name only in save mode; in open mode the field is read-only.
		nameField.setEditable(openForSave);
		inputContainer.add( fileNameEntering );
		inputContainer.add( buttonContainer );
		// create folder list UI
		ComponentSource directoryListContainer = new ComponentSource();
		
		directoryListContainer.setSelectable(false);
		
		fileList = new FileList();
		
		directoryListContainer.setContent(fileList);

		ComponentInsets listNormalStyle = directoryListContainer.getNormalStyle();
		// The normal and active styles get the same border, so focusing the list does not change
		// its outline.
		listNormalStyle.setBorder(Border.create(1));
		ComponentInsets listActiveStyle = directoryListContainer.getActiveStyle();
		listActiveStyle.setBorder(Border.create(1));

		InteractionBridge interactionBridge = new InteractionBridge( this, directoryListContainer, okButton );
		
		directoryListContainer.setReleaseListener(new ReleaseAction( this ));
		
		directoryListContainer.setSelectionListener(new SelectionHandler(
				this, interactionBridge, openForSave
				));

		ComponentFactory listColorsFactory = new TextComponentFactory(this);		
		directoryListContainer.setFactory( listColorsFactory );
		directoryListContainer.setScrollable( true );
		directoryListContainer.setPreferredHeight( 100);
		okButton.setAction(new OkAction(this, openForSave));
		dialog.add( "North", selectedPathContainer );
		dialog.add( "Center", directoryListContainer );
		dialog.add( "South", inputContainer );

		// access file system browser functionality
		if( null != initialDirectory ) {
			// If the initial directory cannot be opened, the browser connection is closed before
			// the exception is rethrown, because runDialog, which normally closes it, will not
			// run; showDialog then reports the message and returns null.
			try {
				fileSystem.openDirectory( initialDirectory );
			}
			catch ( IOException e ) {
				fileSystem.closeConnection();
				throw e;
			}
		}
	}
	
	/**
	 * Shows the dialog with the current directory contents.
	 * 
	 * @return full path of the chosen file, or null
	 */
	private String runDialog()
	{
		String selectedFile = null;
		try
		{		
			// The path label and the list are filled from the browser right before showing, so the
			// first view reflects initialDirectory when it was opened.
			pathField.setText( fileSystem.getPath() );
			fileList.setEntries( fileSystem.listEntries() );
			updating = false;
			// showDialog returns the entry that closed the dialog; only the OK entry produces a
			// path, and any other result leaves null.
			if( okButton == dialog.showDialog( 0, 0, 0, 0, true ) )
			{
				selectedFile = buildFullPath();
			}
		}
		catch ( Exception e ) {
			// Any exception while listing or showing disposes the dialog and leaves the result
			// null.
			dialog.dispose();
		}
		finally
		{		
			// The browser connection is closed on every path through this method, so each chooser
			// is run once by showDialog.
			fileSystem.closeConnection();
		}
		return selectedFile;
	}
		
	private String getSelectedFile() {
		String chosenFile = null;
		// An index of -1 means nothing is selected, which gives null; otherwise the result is the
		// entry's toString text.
		int selIndex = fileList.getSelectedIndex();
		if( selIndex != -1 ) {
			chosenFile = fileList.getItem( selIndex ).toString();
		}
		return chosenFile;
	}

	/**
	 * Current path and name text are joined with no separator, e.g. "/photos/" and "a.ypp" give
	 * "/photos/a.ypp", so the result is a proper path only when getPath ends with a separator.
	 */
	private String buildFullPath() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append(fileSystem.getPath());
		buffer.append(nameField.getText());
		return buffer.toString();
	}

	private static String showDialog(	final String initialDirectory,
			final String headerTitle,
			boolean openForSave,
			final String dialogTitle) {
		String selectedFile = null;
		try {
			final FileChooserDialog fileDialog = new FileChooserDialog(
					initialDirectory, openForSave, dialogTitle);			
			selectedFile = fileDialog.runDialog();
		} catch ( IOException e) {
			// An IOException from building the chooser, such as failing to open the initial
			// directory, is shown as an error, and null is returned.
			DrawingTool.showError(e.getMessage());
		}
		
		return selectedFile;
	}	

	/**
	 * Shows dialog and blocks until file is chosen
	 * 
	 * @return name of selected image file, null if cancelled
	 */
	public static String openFile(final String resource) {
		// Open mode leaves the name field read-only and not prefilled.
		String extension = "ypp";

		final boolean openMode = false;

		final String title = new StringBuffer().append("Open: ").append(extension).toString();

		return showDialog(resource, extension, openMode, title);
	}
	
	/**
	 * Shows dialog and blocks until exportable file is chosen
	 * 
	 * @return name of selected image file or null if cancelled
	 */
	public static String saveImage( final String resource) {
		// Save mode makes the name field editable and prefills it from the file name in resource.
		final String extension = "ypp";
		final String title = "Save image";

		return showDialog(resource, extension, true, title);
	}

	/**
	 * Shows dialog and blocks until a drawing track file
	 * is chosen to save the drawing process.
	 *
	 * @return name of selected drawing track file or null if cancelled
	 */
	public static String saveTrack(final String resource) {
		// Same save-mode flow as saveImage, with its own extension string and title.
		final String extension = "piccti";
		final String title = "Save track";

		return showDialog(resource, extension, true, title);
	}

	/**
	 * Static accessors let the listener classes in this package read and change chooser state.
	 */
	static boolean setCancelled(FileChooserDialog chooser, boolean value) {
		chooser.cancelled = true;
		return true;
	}

	static boolean setUpdating(FileChooserDialog chooser, boolean updating) {
		chooser.updating = updating;
		return updating;
	}

	static String selectedFileOf(FileChooserDialog chooser) {
		return chooser.getSelectedFile();
	}

	static FileBrowser getFileSystem(FileChooserDialog chooser) {
		return chooser.fileSystem;
	}

	static FileList getFileList(FileChooserDialog chooser) {
		return chooser.fileList;
	}

	static ColorSwatch getPathField(FileChooserDialog chooser) {
		return chooser.pathField;
	}

	static ActionField getNameField(FileChooserDialog chooser) {
		return chooser.nameField;
	}

	static ListEntry getOkButton(FileChooserDialog chooser) {
		return chooser.okButton;
	}

	static DialogBase getDialog(FileChooserDialog chooser) {
		return chooser.dialog;
	}

	static boolean isUpdating(FileChooserDialog chooser) {
		return chooser.updating;
	}

	static boolean isCancelled(FileChooserDialog chooser) {
		return chooser.cancelled;
	}

	// path of the current directory joined with the selected entry, if any
	static String selectedPathOf(FileChooserDialog chooser) {
		// Unlike buildFullPath, this uses the list selection instead of the name field; with no
		// selection it returns just the directory path, e.g. "/photos/".
		FileChooserDialog target = chooser;
		String selected = chooser.getSelectedFile();
		if (selected == null) {
			selected = "";
		}
		return new StringBuffer().append(target.fileSystem.getPath()).append(selected).toString();
	}

	static String fullPathOf(FileChooserDialog chooser) {
		return chooser.buildFullPath();
	}
}
