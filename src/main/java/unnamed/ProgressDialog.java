/*
 * Shows a background task in a dialog that listens to the task's progress and errors, and saves
 * and loads settings as one record in a named record store. A non-threaded dialog shows a cancel
 * button from the start and, on completion, shows the done message and turns that button into OK.
 * A threaded dialog shows no button until an error; on completion it disposes itself and posts a
 * follow-up to the dispatcher.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ProgressDialog implements ProgressListener, ErrorListener {
	private BackgroundTask task;
	/**
	 * True when completion is handled by a dispatched runnable rather than by an OK button.
	 */
	private boolean threaded;
	/**
	 * Optional action passed in; when it is set, completion also sets a confirm listener on the
	 * button.
	 */
	private Action confirmAction;
	private DialogBase dialog;
	private Attachable buttonPanel;
	private ColorSwatch statusLabel;
	private Button cancelButton;
	private Action closeAction;
	private Action okAction;
	
	private ProgressDialog(BackgroundTask task, Action onConfirm, boolean threaded) {
		this.task = task;
		this.threaded = threaded;
		this.confirmAction = onConfirm;
		task.setErrorListener(this);
		task.setProgressListener(this);
		closeAction = new CloseAction(this, task);
		okAction = new ProgressDialogOkListener(this);
		dialog = new DialogBase();

		dialog.getInsets().setBorder(Border.create(1, 0));
		dialog.setSpacing(0);
		dialog.setLayout(new AlignLayout(2));

		statusLabel = new ColorSwatch();
		statusLabel.setFocusable(false);
		statusLabel.setEnabled(false);
		// Shows the task's text for 0 percent at once, before any progress arrives.
		onProgress(0);
		dialog.add(statusLabel);

		buttonPanel = new Attachable(new Padding(4));

		cancelButton = CursorOverlay.createCancelButton(new ListEntry("Cancel"));
		cancelButton.setAnchor(4);
		// a threaded task shows the button only once it fails
		if (!threaded) {
			buttonPanel.add(cancelButton);
		}
		dialog.add(buttonPanel);
		
		cancelButton.setAction(closeAction);

		statusLabel.setAnchor(4);
		dialog.showDialog("Center", false);
	}
	
	public static void show(BackgroundTask task) {
		ProgressDialog dialog = new ProgressDialog(task, null, false);
        dialog.dialog.open();
	}
	
	public static void showWithAction(BackgroundTask task, Action doneAction) {
		ProgressDialog dialog = new ProgressDialog(task, doneAction, false);
		dialog.dialog.open();
	}

	public static void showThreaded(BackgroundTask task, Action doneAction) {
		ProgressDialog dialog = new ProgressDialog(task, doneAction, true);
		dialog.dialog.open();
	}
	
	public void onError(Throwable t) 
	{
		// Prints the error, retitles the dialog and wraps the error text over the labels, then
		// swaps the button's close action for the OK action.
		System.out.println("handleError: " + t);
		t.printStackTrace();
    	dialog.setTitle("Error");
		statusLabel.setText(t.toString());
		setMessageLines(t.toString());
		if (threaded) {
			buttonPanel.add(cancelButton);
		}
		cancelButton.removeAction(closeAction);
		cancelButton.setAction(okAction);
		CursorOverlay.makeOkButton(cancelButton);
		cancelButton.setFocused(true);
		dialog.showDialog("Center", false);
	}

	public void onProgress(int value) {
		statusLabel.setText(task.formatProgress(value));
	    dialog.refreshLayout();
	}

	private void setMessageLines(String message) 
	{
		// The first wrapped line replaces the status text, and each further line i is inserted as
		// a disabled label at index i, right after the status label, which keeps the lines in
		// order.
		String[] lines = ImageOptionsForm.wrapText(message);
		statusLabel.setText(lines[0]);
		for (int i = 1; i < lines.length; ++i) {
			ColorSwatch lbl = new ColorSwatch();
			lbl.setFocusable(false);
			lbl.setEnabled(false);
			lbl.setText(lines[i]);
			dialog.insertComponent(i, lbl);
		}
	}

	public void onComplete(BackgroundTask task) {
		if (threaded) {
			dialog.dispose();
			Dispatcher.getInstance().post(new ProgressRunnable(this));
		} else {
			String message = task.getDoneMessage();
			setMessageLines(message);
			dialog.showDialog("Center", false);
			cancelButton.removeAction(closeAction);
			cancelButton.setAction(okAction);
			if (confirmAction != null) {
				cancelButton.setAction(new ConfirmListener(this));
			}
			CursorOverlay.makeOkButton(cancelButton);
			cancelButton.setFocused(true);
		}
	}

	static Action getConfirmAction(ProgressDialog dialog) {
		return dialog.confirmAction;
	}

	/**
	 * Returns true only when the store already exists, holds exactly one record and that record
	 * loads; a missing store or any other record count gives false.
	 */
	public static boolean loadSettings(String name, Settings settings) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
            if (rs.getNumRecords() != 1) {
            	return false;
            }
            byte[] buf = rs.getRecord(1);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf));
            settings.load(in);
        } 
        catch (RecordStoreException ex) {
            return false;
        } finally {
            // Closes the store on every path, including the early false return.
            closeStore(rs);
        }
        return true;
    }    
	
    /**
     * Creates the store if needed, overwrites record 1 when the store holds exactly one record and
     * otherwise adds a record; a RecordStoreException ends the save without a report.
     */
    public static void saveSettings(String name, Settings settings) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream(128);
            settings.save(new DataOutputStream(out));
            byte[] buf = out.toByteArray();
            if (rs.getNumRecords() == 1) {
                rs.setRecord(1, buf, 0, buf.length);
            } else {
                rs.addRecord(buf, 0, buf.length);
            }
        } catch (RecordStoreException ex) {
        } finally {
            closeStore(rs);
        }
    }    

    
    /**
     * Close failures are ignored, so the caller's result is not replaced.
     */
    private static void closeStore(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException ignored) {
            }
        }
    }    
    
    public ProgressDialog() {
    	
    }

}
