package unnamed;

/**
 * drawing Canvas
 * 
 * 
 */
public interface DrawingCanvas {

	/**
	 * Check whether point belongs to canvas drawing area
	 */
	boolean isCanvasArea(int x, int y);

	/**
	 * Get tool
	 */
	ToolType getTool();

	/**
	 * Set tool
	 */
	void setTool(ToolType tool);

	/**
	 * Invalidate image in specified rectangle
	 */
	void invalidate(int x, int y, int w, int h);

	/**
	 * Repaint
	 */
	void repaint();
	
	void colorPicked();
		
	/**
	 * DrawingTool sets this true on a press inside the area and false on every release.
	 */
	void setTracking(boolean tracking);
	
	/**
	 * Receives screen coordinates, not image coordinates.
	 */
	void setOverlayPosition(int x, int y);

	/**
	 * show menu
	 */
	void toggleToolbar();
}
