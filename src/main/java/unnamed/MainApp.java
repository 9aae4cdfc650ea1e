package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the toolkit, reads the settings from the record store and shows the main
 * menu. Its statics are the facade the screens use for settings, fonts, version and exit.
 */
public class MainApp extends MIDlet {
	/** Record store that holds the settings in its record 1. */
	private static final String STORE = "paint-settings";
	private static MainApp instance;
	private static Settings settings = new Settings();

	/**
	 * Runs once per MIDlet; a resume after pauseApp keeps the screens as they are.
	 */
	protected void startApp() {
		if (instance == this) {
			return;
		}
		instance = this;
		Dispatcher.init(this);
		ProgressDialog.loadSettings(STORE, settings = new Settings());
		new MainMenu().onShow();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		save();
	}

	/** The running MIDlet, or null outside the emulator (then UndoManager uses its defaults). */
	public static MainApp getInstance() {
		return instance;
	}

	/** The settings; defaults until startApp has read the record store. */
	public static Settings getSettings() {
		return settings;
	}

	/** A registered font of that name, else the system font for the menu: proportional, bold, small. */
	public static DrawHandle getFont(String name) {
		DrawHandle font = DrawHandle.lookup(name);
		return font != null ? font : DrawHandle.create(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	/** Stores the settings when something changed since they were last stored. */
	public static void save() {
		if (settings.isModified()) {
			ProgressDialog.saveSettings(STORE, settings);
			settings.setModified(false);
		}
	}

	public static void saveConfig() throws IOException {
		ProgressDialog.saveSettings(STORE, settings);
		settings.setModified(false);
	}

	/**
	 * Applies the stored options: the undo depth and memory (UndoManager clears its history only
	 * when they change), then stores them.
	 */
	public static void applySettings() throws IOException {
		UndoManager undo = UndoManager.getInstance();
		undo.setMaxEntries(settings.getUndoLevels());
		undo.setMaxBytes(settings.getUndoMemory());
		saveConfig();
	}

	/** Ends the MIDlet through its lifecycle; destroyApp stores the settings. */
	public static void exit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	/** True when both account fields (login and password) are filled in. */
	public static boolean isAccountConfigured() {
		return ImageOptionsForm.isNotBlank(settings.getLogin())
				&& ImageOptionsForm.isNotBlank(settings.getPassword());
	}

	/** The MIDlet-Version of the JAD or manifest, or "1.0" when there is none. */
	public static String getVersion() {
		String version = instance == null ? null : instance.getAppProperty("MIDlet-Version");
		return version != null ? version : "1.0";
	}
}
