package unnamed;

import java.util.Vector;

/**
 * Main menu shown at application start-up with
 * icons to access the sub menus with the
 * actions.
 */
public final class MainMenu extends EventListener {

	/** reference to menu items container */
	private Vector menuItems = new Vector( 10 );

    private Button continueItem;
    private Button saveItem;
    private Button shareItem;
    
	private PaintCanvas canvas;

	private String fileName = "untitled.png";
	
	// Font to use for displaying menu buttons
	private DrawHandle menuFont;

	public MainMenu() {
		// Both the panel's own listener and the menu listener receive panel events.
		ActionListener[] fes = { getInsets().getPainter(), new MainMenuListener(this) };
		PanelFactory panelFactory = new PanelFactory( fes );
		getInsets().setPainter(panelFactory);
		// The font must be loaded before addMenuItem runs, because it is applied to each button.
		menuFont = MainApp.getFont( "menu" );
		addMenuItem( "New", "/new.png", new ParentScreen( this ) );
		continueItem = addMenuItem( "Continue", "/continue.png", new ContinueAction( this ) );
		saveItem = addMenuItem( "Save", "/save.png", new SaveAsListener( this ) );
		addMenuItem( "Open", "/open.png", new UploadListener( this ) );
		shareItem = addMenuItem( "Share", "/share.png", new ShareListener( this ) );
		addMenuItem( "Options", "/options.png", new OptionsAction( this ) );
		addMenuItem("About", "/about.png", new AboutAction( this ));
		addMenuItem("Exit", "/exit.png", new ExitListener( this ));
		// Continue, Save and Share stay disabled until a current track exists.
		continueItem.setEnabled(false);
		shareItem.setEnabled(false);
		saveItem.setEnabled(false);
		layoutMenu();
	}

	private void updateItemsEnabled() {
		// This only ever enables items. Clearing canvas does not disable them again.
		if(canvas!=null) {
			saveItem.setEnabled(true);
			continueItem.setEnabled(true);
			shareItem.setEnabled(true);
		}
	}

	public final void onShow() {
		// Items are enabled before the base class shows the menu.
		updateItemsEnabled();
		super.onShow();
	}

	/**
	 * Adds menu item with specified title, icon, and listener.
	 * 
	 * @param title item text
	 * @param iconPath icon name
	 * @param action item action
	 */
	private Button addMenuItem( String title, String iconPath, Action action ) {
		Button item = new Button( title );
		if( iconPath != null ) {
			item.setIcon( ImageCache.loadImage( iconPath ) );
		} // if
		item.setIconPosition( 2 );
		item.setAnchor( 4 );
		item.setAction( action );
		item.getNormalStyle().setFont( menuFont );
		item.getActiveStyle().setFont( menuFont );
		menuItems.addElement( item );
		return item;
	}

	/**
	 * Lays out menu items in a two-column grid
	 * with a link label below.
	 */
	private void layoutMenu() {
		int count = menuItems.size();
		Dispatcher dispatcher = Dispatcher.getInstance();
		int width = dispatcher.getWidth();
		int height = dispatcher.getHeight();
		// The horizontal margin is 5% of width, e.g. 240 px gives 12. The vertical margin is
		// height / (items * 5), e.g. 320 px with 8 items gives 8.
		int paddingHoriz = width * 1 / 20;
		// count is never 0 here, because the constructor adds eight items first.
		int paddingVertical = height / ( count * 5 );

		setLayout( new BorderLayoutManager() );
		// (count + 1) / 2 rows also fit an odd count. 8 items give 4 rows, and 7 would too.
		Attachable grid = new Attachable( new GridLayout( ( count + 1 ) / 2, 2 ) );
		add( "Center", grid );

		for( int index = 0; index < count; index++ ) {
			LayoutComponent item = ( LayoutComponent )menuItems.elementAt(index);
			if (item instanceof Button) {
				Button btn = (Button) item;
				ComponentInsets insets = btn.getInsets();
				btn.setActiveStyle(insets);
				btn.setPressedStyle(insets);
				insets.setMargin(paddingVertical, paddingVertical, paddingHoriz, paddingHoriz);
			}
			grid.add(item);
		}
		ColorSwatch swatch = new ColorSwatch("http://paint.example");
		swatch.setAnchor(4);
		swatch.getInsets().setFont(menuFont, true);
		swatch.getInsets().setColor(0x1010FF);
		swatch.getInsets().setSpacing(2, height / 20);
		add("South", swatch);
	}

	/**
	 * Static accessors let the menu's action classes read and change this state.
	 */
	static PaintCanvas getCanvas(MainMenu menu) {
		return menu.canvas;
	}

	static PaintCanvas setCanvas(MainMenu menu, PaintCanvas canvas) {
		menu.canvas = canvas;
		return canvas;
	}

	static String getFileName(MainMenu menu) {
		return menu.fileName;
	}

	static String setFileName(MainMenu menu, String fileName) {
		menu.fileName = fileName;
		return fileName;
	}

	static void refreshItems(MainMenu menu) {
		menu.updateItemsEnabled();
	}
}
