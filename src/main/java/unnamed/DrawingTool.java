/*
 * Turns pointer press, drag and release into tool operations, and offers static modal message
 * dialogs. Each event keeps the screen point, converts it through the viewport into image
 * coordinates in pending, and calls applyTool, which dispatches on the canvas tool's id. Drags are
 * measured from the last accepted point and short ones are dropped; a release after no accepted
 * drag counts as a tap and toggles the toolbar instead of reaching the tool.
 */
package unnamed;

/**
 * Translates pointer events into drawing tool operations and shows simple message dialogs.
 *
 */
public class DrawingTool {

	private DrawingCanvas canvas;
	private PaintController controller;
	private Viewport viewport;
	
	private Stroke history;
	/**
	 * Image coordinates of the current event; flag records whether its screen point lies in the
	 * canvas area.
	 */
	private Stroke pending;
	
	/**
	 * Screen point of the last accepted event, the origin for drag distances and pan deltas.
	 */
	private SettingsState lastPoint;
	private SettingsState currentPoint;
	
	private boolean active;
	/**
	 * Set by the first drag that passes the distance filter; while false, release is treated as a
	 * tap.
	 */
	private boolean moved;
	
	/**
	 * Constructor
	 */
	public DrawingTool(DrawingCanvas canvas, PaintController controller, Viewport viewport) {
		history = new Stroke();
		pending = new Stroke();
		lastPoint = new SettingsState();
		currentPoint = new SettingsState();
		this.canvas = canvas;
		this.controller = controller;
		this.viewport = viewport;
	}
	
	/**
	 * Process tool press event
	 * @param x the x-coordinate of the pressed point.
	 * @param y the y-coordinate of the pressed point.
	 */
	public final void press(int x, int y) {
		currentPoint.x = x;
		currentPoint.y = y;
		
		this.pending.x = viewport.toImageX(x); 
		this.pending.y = viewport.toImageY(y);
		// A press outside the canvas area leaves active false, so drags of this gesture are
		// ignored.
		active = canvas.isCanvasArea(x, y);
		this.pending.flag = active;
		canvas.setOverlayPosition(x, y);
		moved = false;
		if (active) {
			canvas.setTracking(true);
			applyTool(0, false);
		}
		lastPoint.copyFrom(currentPoint);
		history.record(pending);
	}

	
	/**
	 * @return Returns the moved.
	 */
	public final boolean isMoved() {
		return moved;
	}

	
	public final void drag(int x, int y) {
    	if (active)	{
			currentPoint.x = x;
			currentPoint.y = y;
			
			this.pending.x = viewport.toImageX(x); 
			this.pending.y = viewport.toImageY(y);
	        
			boolean drawing = controller.getTool().isDrawing();
			int deltaX = currentPoint.x - lastPoint.x;
			int deltaY = currentPoint.y - lastPoint.y;
		    // Under 8 screen pixels counts as tiny: deltas 3 and 4 give 5, which is tiny, while 6
		    // and 8 give 10, which is accepted.
		    boolean tiny = Math.sqrt(deltaX * deltaX + deltaY * deltaY) < 8.0;
			// ignore tiny moves while drawing, and before the first real move otherwise
			if (!(tiny && drawing) && !(tiny && !drawing && !moved)) {
				moved = true;
				this.pending.flag = canvas.isCanvasArea(x, y);
				canvas.setOverlayPosition(x, y);
				applyTool(1, false);
				// lastPoint advances only on accepted moves, so tiny steps add up until their
				// total distance from it reaches 8.
				lastPoint.copyFrom(currentPoint);
				history.record(pending);
			}
    	}
	}

	public final void release(int x, int y) {
		canvas.setTracking(false);
		if (!moved) {
			canvas.toggleToolbar();
			stopDrawing();
		} else {
			if (active) {
				currentPoint.x = x;
				currentPoint.y = y;
				
				this.pending.x = viewport.toImageX(x); 
				this.pending.y = viewport.toImageY(y);
				this.pending.flag = canvas.isCanvasArea(x, y);
				canvas.setOverlayPosition(x, y);
				applyTool(2, false);
			}
		}
	}
	
	/**
	 * @return Returns the active.
	 */
	public final boolean isActive() {
		return active;
	}	
	
	/**
	 * Applies the current tool; op is 0 for press, 1 for drag, 2 for release.
	 */
	private void applyTool(int op, boolean confirm) {
	    DirtyRect rect;
	    int x0;
	    int y0;
	    int x1;
	    int y1;
	    int compositeSize;
		ToolType tool = canvas.getTool();
		int id = tool.getId();
		switch (id) {
		case 1:
		case 2:
			switch (op) {
			case 0: 
				controller.pressTool(pending.x, pending.y);
				break;
			case 1: 
				controller.dragTool(pending.x, pending.y);
				break;
			case 2: 
				controller.releaseTool(pending.x, pending.y);
				break;
		    default:
		    	break;
			}
			
			// The controller's dirty rectangle is clamped to 0..width-1 and 0..height-1, turned
			// into an inclusive size and scaled to screen space; left 10 and right 19 give width
			// 10 before scaling.
			rect = controller.getDirtyRect();
			y1 = rect.bottom;
			y0 = rect.top;
			x1 = rect.right;
			x0 = rect.left;
			if (confirm) {
				stopDrawing();
			} else {
				int maxX = controller.getWidth() - 1;
				int maxY = controller.getHeight() - 1;
				x0 = MathUtils.clamp(x0, 0, maxX);
				x1 = MathUtils.clamp(x1, 0, maxX);
				y0 = MathUtils.clamp(y0, 0, maxY);
				y1 = MathUtils.clamp(y1, 0, maxY);
				int width = x1 - x0 + 1;
				int height = y1 - y0 + 1;
				width = viewport.scaleSize(width);
				height = viewport.scaleSize(height);
				x0 = viewport.scaleX(x0);
				y0 = viewport.scaleY(y0);
				canvas.invalidate(x0, y0, width, height);
			}
			break;
		case 3:
			// Press does nothing for the picker; the colour is read on drag and release.
			if (op == 0) {
				return;
			}
			controller.pickColorAt((int) pending.x, (int) pending.y);
			canvas.colorPicked();
			// Half the overlay size plus one; overlay size 20 gives 11, so a drag invalidates the
			// box around both points widened by 11 on each side.
			compositeSize = 1 + CursorOverlay.getOverlaySize(id) / 2;
			switch (op) {
			case 0: 
				invalidateRect(currentPoint.x - compositeSize, currentPoint.y - compositeSize,
				        currentPoint.x + compositeSize, currentPoint.y + compositeSize, confirm);
				break;
			case 1: 
				invalidateRect(Math.min(currentPoint.x, lastPoint.x) - compositeSize, Math.min(currentPoint.y, lastPoint.y) - compositeSize,
				        Math.max(currentPoint.x, lastPoint.x) + compositeSize, Math.max(currentPoint.y, lastPoint.y) + compositeSize, confirm);
				break;
			case 2: 
				// After a pick, release switches back to the brush.
				canvas.setTool(ToolType.BRUSH);
				stopDrawing();
				break;
		    default:
		    	break;
			}
			break;
		case 5:
			if (op == 1) {
				// Pans by the screen delta between the last and current points; a true result
				// repaints the whole canvas.
				if (viewport.pan(lastPoint.x, lastPoint.y, currentPoint.x, currentPoint.y)) {
					stopDrawing();
				}
			}
			break;
		default:
		}
	}

	
	private void stopDrawing() {
		canvas.repaint();
	}

	/**
	 * Corners are inclusive, so x0 10 and x1 31 give width 22; callers pass the smaller corner
	 * first because the rectangle starts at x0, y0.
	 */
	private void invalidateRect(int x0, int y0, int x1, int y1, boolean confirm) {
		if (confirm) {
			stopDrawing();
		} else {

			int width = Math.abs(x1 - x0) + 1;
			int height = Math.abs(y1 - y0) + 1;
					
			canvas.invalidate(x0, y0, width, height);
		}
	}
	
	public static boolean confirm(String prompt) {
		return showDialog("Confirm", prompt, "Yes", "No");
	}
	
	public static boolean showInfo(String text) {
		return showDialog("Info", text, "OK", null);
	}	

	public static boolean showMessage(String caption, String text) {
		return showDialog(caption, text, "OK", null);
	}	

	public static boolean showError(String text) {
		return showDialog("Error", text, "OK", null);
	}
	
	/**
	 * Wraps the text into one disabled label per line, adds an OK button and a cancel button only
	 * when buttonCancel is non-null, and returns true only when showDialog returns the OK entry.
	 */
	private static boolean showDialog(String caption, String text, String buttonOk, String buttonCancel) {
		DialogBase dialog = new DialogBase(caption);
		dialog.getInsets().setBorder(Border.create(1, 0));
		dialog.setSpacing(0);
		Attachable curtain = new Attachable(new AlignLayout(2));
		dialog.setLayout(new BorderLayoutManager());
		dialog.add("Center", curtain);
		String[] lines = ImageOptionsForm.wrapText(text);
		
		for (int i = 0; i < lines.length; ++i) {
			ColorSwatch lbl = new ColorSwatch(lines[i]);
			lbl.setFocusable(false);
			lbl.setEnabled(false);
			lbl.setAnchor(4);
			curtain.add(lbl);
		}		
		
		Attachable buttonPanel = new Attachable(new Padding(4));
		ListEntry btnOk = new ListEntry(buttonOk);
        buttonPanel.add(CursorOverlay.createButton(btnOk));
		if (buttonCancel != null) {
			Button btnCancel = CursorOverlay.createCancelButton(new ListEntry(buttonCancel));
	        buttonPanel.add(btnCancel);
		}
		curtain.add(buttonPanel);
        ListEntry btn = dialog.showDialog("Center", true);
        if (btn == btnOk) {
        	return true;
        }
        return false;
	}

	public DrawingTool() {
	}
}
