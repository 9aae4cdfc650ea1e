package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The user's settings, kept in the record store through ProgressDialog.loadSettings/saveSettings
 * and edited in the Options form.
 */
public final class Settings {
	String login = "";
	String password = "";
	String facebookEmail = "";
	String flickrEmail = "";
	String email = "";
	String serverHost = "127.0.0.1";
	int serverPort = 8080;
	boolean tips = true;
	int undoLevels = 20;
	int undoMemory = 2048;
	private final BrushSettings brush = new BrushSettings();
	private final BrushSettings eraser = new BrushSettings();
	private boolean modified;

	/** Account login for the account upload. */
	public String getLogin() {
		return login;
	}

	/** Account password for the account upload. */
	public String getPassword() {
		return password;
	}

	/** Facebook upload address. */
	public String getFacebookEmail() {
		return facebookEmail;
	}

	/** Flickr upload address. */
	public String getFlickrEmail() {
		return flickrEmail;
	}

	/** Default e-mail recipient. */
	public String getEmail() {
		return email;
	}

	/** Base address of the sharing server, e.g. "http://127.0.0.1:8080". */
	public String getServerUrl() {
		return "http://" + serverHost + ":" + serverPort;
	}

	/** Whether the canvas shows its tips. */
	public boolean isTipsShown() {
		return tips;
	}

	/** Undo depth: the number of strokes kept. */
	public int getUndoLevels() {
		return undoLevels;
	}

	/** Undo memory in KiB. */
	public int getUndoMemory() {
		return undoMemory;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	/** Gives both brushes the stored size, shape, spacing and alpha; their colours stay. */
	public void copyLimitsTo(BrushSettings primary, BrushSettings secondary) {
		primary.copyFrom(brush);
		secondary.copyFrom(eraser);
	}

	/** Keeps the size, shape, spacing and alpha of both brushes for the next start. */
	public void copyLimitsFrom(BrushSettings primary, BrushSettings secondary) {
		brush.copyFrom(primary);
		eraser.copyFrom(secondary);
		modified = true;
	}

	/** Reads what save wrote; a shorter record leaves the remaining settings at their defaults. */
	public void load(DataInputStream in) {
		try {
			login = in.readUTF();
			password = in.readUTF();
			facebookEmail = in.readUTF();
			flickrEmail = in.readUTF();
			email = in.readUTF();
			serverHost = in.readUTF();
			serverPort = in.readInt();
			tips = in.readBoolean();
			undoLevels = in.readInt();
			undoMemory = in.readInt();
			readBrush(in, brush);
			readBrush(in, eraser);
		} catch (IOException e) {
		}
	}

	public void save(DataOutputStream out) {
		try {
			out.writeUTF(login);
			out.writeUTF(password);
			out.writeUTF(facebookEmail);
			out.writeUTF(flickrEmail);
			out.writeUTF(email);
			out.writeUTF(serverHost);
			out.writeInt(serverPort);
			out.writeBoolean(tips);
			out.writeInt(undoLevels);
			out.writeInt(undoMemory);
			writeBrush(out, brush);
			writeBrush(out, eraser);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private static void readBrush(DataInputStream in, BrushSettings b) throws IOException {
		b.setSize(in.readInt());
		b.setShape(BrushShape.values()[in.readInt()]);
		b.setSpacing(in.readInt());
		b.setAlpha(in.readInt());
	}

	private static void writeBrush(DataOutputStream out, BrushSettings b) throws IOException {
		out.writeInt(b.getSize());
		out.writeInt(b.getShape().ordinal());
		out.writeInt(b.getSpacing());
		out.writeInt(b.getAlpha());
	}
}
