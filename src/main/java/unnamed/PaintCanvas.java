package unnamed;

import java.io.IOException;

/**
 * The painting screen: shows the picture through the viewport's zoom and offsets, forwards pointer
 * events to the DrawingTool and shows a toolbar (brush, eraser, back, move, undo, redo, zoom,
 * colours, colour picker) that a tap without drag shows or hides.
 */
public final class PaintCanvas extends EventListener implements DrawingCanvas, Paintable, ButtonStyle, ButtonIcon {

	private static final int BACKGROUND = 0x808080;
	/** The toolbar icons, in ImageCache's order; runCell uses the same indexes. */
	private static final String[] TOOLBAR = { "/brush.png", "/eraser.png", "/back.png", "/move.png", "/undo.png",
			"/redo.png", "/zoom.png", "/colors.png", "/color_picker.png" };

	private final MainMenu menu;
	private final PaintController controller;
	private Viewport viewport;
	private DrawingTool drawingTool;
	private Action closeListener;
	private Action confirmHandler;
	private Action zoomAction;
	private ImageBuffer[] icons;

	private boolean toolbarVisible;
	private boolean tipsPosted;
	private boolean tracking;
	private int overlayX, overlayY;
	/** Whether the current press went to the DrawingTool; otherwise pressedCell is the toolbar cell pressed. */
	private boolean toTool;
	private int pressedCell = -1;
	private int[] row = new int[0];

	public PaintCanvas(MainMenu menu, int width, int height, int color, String trackPath) throws IOException {
		this.menu = menu;
		controller = new PaintController(width, height, color);
		// The eraser paints with the background colour.
		controller.setSecondaryColor(color);
		if (trackPath != null) {
			controller.startTrack(trackPath);
		}
		init();
	}

	public PaintCanvas(MainMenu menu, ImageBuffer image) {
		this.menu = menu;
		controller = new PaintController(image);
		init();
	}

	private void init() {
		controller.setTool(ToolType.BRUSH);
		viewport = new Viewport(controller);
		drawingTool = new DrawingTool(this, controller, viewport);
		closeListener = new CloseListener(this);
		confirmHandler = new ConfirmHandler(this);
		zoomAction = new Controller(this);
		icons = new ImageBuffer[TOOLBAR.length];
		for (int i = 0; i < TOOLBAR.length; i++) {
			icons[i] = ImageCache.loadImage(TOOLBAR[i]);
		}
	}

	public void resizeCanvas(int width, int height, int color, String trackPath) throws IOException {
		controller.resize(width, height, color);
		if (trackPath != null) {
			controller.startTrack(trackPath);
		}
		viewport.reset();
		repaint();
	}

	public void setCanvasState(ImageBuffer image) {
		controller.setDocument(image);
		viewport.reset();
		repaint();
	}

	/** The canvas's controller: its tools, brushes, track and picture. */
	static PaintController getController(PaintCanvas canvas) {
		return canvas.controller;
	}

	/** The view whose zoom ResultHandler sets. */
	static Viewport getViewport(PaintCanvas canvas) {
		return canvas.viewport;
	}

	public void refreshView() {
		repaint();
	}

	/** Exit hook: closes an open track and stores the brush limits in the settings. */
	public void onExit() {
		controller.finishTrack();
		controller.storeBrushLimits();
	}

	/** Leaves the canvas for the main menu; Continue shows it again. */
	public void dispose() {
		menu.onShow();
	}

	public ImageData getImage() {
		return controller.getImageData();
	}

	public ImageBuffer getImage(boolean forExport) {
		return controller.getImage(forExport);
	}

	public void release() {
		controller.release();
	}

	public void onShow() {
		super.onShow();
		if (!tipsPosted) {
			tipsPosted = true;
			Dispatcher.getInstance().post(new TipsDisplayTask(this));
		}
	}

	/* -=- DrawingCanvas -=- */

	public boolean isCanvasArea(int x, int y) {
		Dispatcher d = Dispatcher.getInstance();
		return x >= 0 && y >= 0 && x < d.getWidth() && y < (toolbarVisible ? barTop() : d.getHeight());
	}

	public ToolType getTool() {
		return controller.getTool();
	}

	public void setTool(ToolType tool) {
		controller.setTool(tool);
		if (toolbarVisible) {
			invalidate(0, barTop(), Dispatcher.getInstance().getWidth(), barHeight());
		}
	}

	/** Queues a repaint of just this screen area (the form's pending paint clip grows to hold it). */
	public void invalidate(int x, int y, int w, int h) {
		if (Dispatcher.getInstance().getCurrent() == this) {
			queueArea(x, y, w, h);
		}
	}

	/** After a colour pick: the colours cell shows the new brush colour. */
	public void colorPicked() {
		if (toolbarVisible) {
			invalidate(0, barTop(), Dispatcher.getInstance().getWidth(), barHeight());
		}
	}

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
		if (!tracking) {
			int s = CursorOverlay.getOverlaySize(ToolType.PICKER.getId()) / 2 + 1;
			invalidate(overlayX - s, overlayY - s, 2 * s + 1, 2 * s + 1);
		}
	}

	public void setOverlayPosition(int x, int y) {
		overlayX = x;
		overlayY = y;
	}

	public void toggleToolbar() {
		toolbarVisible = !toolbarVisible;
		repaint();
	}

	/* -=- Pointer -=- */

	public void pointerPressed(int x, int y) {
		pressedCell = cellAt(x, y);
		toTool = pressedCell < 0;
		if (toTool) {
			drawingTool.press(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (toTool) {
			drawingTool.drag(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (toTool) {
			toTool = false;
			drawingTool.release(x, y);
		} else if (pressedCell >= 0 && cellAt(x, y) == pressedCell) {
			runCell(pressedCell);
		}
		pressedCell = -1;
	}

	private void runCell(int cell) {
		ChangeEvent event = new ChangeEvent(this);
		switch (cell) {
		case 0:
			setTool(ToolType.BRUSH);
			confirmHandler.onAction(event);
			break;
		case 1:
			setTool(ToolType.ERASER);
			confirmHandler.onAction(event);
			break;
		case 2:
			closeListener.onAction(event);
			return;
		case 3:
			setTool(ToolType.MOVE);
			break;
		case 4:
			controller.undoStroke();
			break;
		case 5:
			controller.redoStroke();
			break;
		case 6:
			// The zoom dialog stays up; ResultHandler repaints once the zoom is set.
			zoomAction.onAction(event);
			return;
		case 7:
			BrushSettings brush = controller.getPrimaryBrush();
			int rgb = ColorDialog.choose(brush.getRgb());
			if (rgb >= 0) {
				brush.setRgb(rgb);
			}
			break;
		default:
			setTool(ToolType.PICKER);
			break;
		}
		repaint();
	}

	/* -=- Toolbar geometry -=- */

	private int cellSize() {
		int size = 0;
		for (int i = 0; i < icons.length; i++) {
			size = Math.max(size, Math.max(icons[i].getWidth(), icons[i].getHeight()));
		}
		return size + 8;
	}

	private int columns() {
		int cols = Math.max(1, Dispatcher.getInstance().getWidth() / cellSize());
		return Math.min(cols, icons.length);
	}

	private int barHeight() {
		int cols = columns();
		return (icons.length + cols - 1) / cols * cellSize();
	}

	private int barTop() {
		return Dispatcher.getInstance().getHeight() - barHeight();
	}

	/** The toolbar cell under a point, or -1 (also when the toolbar is hidden). */
	private int cellAt(int x, int y) {
		if (!toolbarVisible || y < barTop() || x < 0) {
			return -1;
		}
		int cols = columns();
		int col = x / (Dispatcher.getInstance().getWidth() / cols);
		int cell = (y - barTop()) / cellSize() * cols + col;
		return col < cols && cell < icons.length ? cell : -1;
	}

	private int cellOf(ToolType tool) {
		switch (tool.getId()) {
		case 1: return 0;
		case 2: return 1;
		case 5: return 3;
		case 3: return 8;
		default: return -1;
		}
	}

	/* -=- Painting -=- */

	/**
	 * Paints the clip area (what was invalidated, or the whole screen) from the picture's pixels,
	 * with the open stroke's back layer blended over them, then the toolbar and the picker cursor.
	 */
	public void paint(Context g) {
		Dispatcher d = Dispatcher.getInstance();
		int w = d.getWidth();
		int x0 = Math.max(0, g.getClipX());
		int y0 = Math.max(0, g.getClipY());
		int x1 = Math.min(w, g.getClipX() + g.getClipWidth());
		int y1 = Math.min(d.getHeight(), g.getClipY() + g.getClipHeight());
		if (x1 > x0 && y1 > y0) {
			paintPicture(g, x0, y0, x1, y1);
		}
		if (toolbarVisible && y1 > barTop()) {
			paintToolbar(g, w);
		}
		if (tracking && getTool().getId() == 3) {
			int s = CursorOverlay.getOverlaySize(ToolType.PICKER.getId());
			g.setColor(controller.getPrimaryColor() & 0xFFFFFF);
			g.fillRect(overlayX - s / 2, overlayY - s / 2, s, s);
			g.setColor(0);
			g.drawRect(overlayX - s / 2, overlayY - s / 2, s - 1, s - 1);
		}
	}

	private void paintPicture(Context g, int x0, int y0, int x1, int y1) {
		int[] image = controller.getImageData().getPixels();
		int[] back = controller.getBackLayer().getPixels();
		int iw = controller.getWidth();
		int ih = controller.getHeight();
		int zoom = viewport.getZoom();
		int ox = viewport.scaleX(0);
		int oy = viewport.scaleY(0);
		int n = x1 - x0;
		if (row.length < n) {
			row = new int[n];
		}
		for (int y = y0; y < y1; y++) {
			int iy = y - oy < 0 ? -1 : (y - oy) * 100 / zoom;
			for (int x = x0; x < x1; x++) {
				int ix = x - ox < 0 ? -1 : (x - ox) * 100 / zoom;
				if (ix < 0 || iy < 0 || ix >= iw || iy >= ih) {
					row[x - x0] = BACKGROUND;
					continue;
				}
				int i = iy * iw + ix;
				int p = image[i];
				int b = back[i];
				if (b != 0) {
					// The same blend PaintSurface uses when the stroke is finished.
					int a = b >>> 24;
					int r = (p >> 16) & 255, gr = (p >> 8) & 255, bl = p & 255;
					r -= ((r - ((b >> 16) & 255)) * a) >> 8;
					gr -= ((gr - ((b >> 8) & 255)) * a) >> 8;
					bl -= ((bl - (b & 255)) * a) >> 8;
					p = (r << 16) | (gr << 8) | bl;
				}
				row[x - x0] = p & 0xFFFFFF;
			}
			g.getRGB(row, 0, x0, y, n, 1, false);
		}
	}

	private void paintToolbar(Context g, int w) {
		int top = barTop();
		int cols = columns();
		int cw = w / cols;
		int ch = cellSize();
		g.setColor(0xD0D0D0);
		g.fillRect(0, top, w, barHeight());
		int current = cellOf(getTool());
		for (int i = 0; i < icons.length; i++) {
			int x = i % cols * cw;
			int y = top + i / cols * ch;
			if (i == current) {
				g.setColor(0x80C0FF);
				g.fillRect(x, y, cw, ch);
			}
			g.drawImage(icons[i], x + (cw - icons[i].getWidth()) / 2, y + (ch - icons[i].getHeight()) / 2);
			if (i == 7) {
				g.setColor(controller.getPrimaryBrush().getRgb());
				g.fillRect(x + 2, y + ch - 4, cw - 4, 3);
			}
			g.setColor(0x606060);
			g.drawRect(x, y, cw - 1, ch - 1);
		}
	}
}
