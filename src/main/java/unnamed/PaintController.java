/*
 * Painting controller that owns a PaintSurface and two brush settings, and turns pointer press,
 * drag and release into strokes on the surface. When a track writer is open, it also logs brush
 * state, undo and redo to it. Both public constructors first load brush limits from the
 * application settings, then create the surface and its history; storeBrushLimits writes the
 * limits back. The current tool's id picks the brush a press uses, so setTool must come before
 * pressTool. startTrack opens a track and finishTrack closes it; setDocument and resize also call
 * finishTrack.
 */
package unnamed;

import java.io.IOException;

/**
 * Class to manage painting board :  
 * Applies drawing brush strokes to the document.
 * Logs pen strokes to a track file. Uses PaintSurface to update the display.
 * 
 */
public class PaintController implements Paintable,ImageSource {

	private PaintSurface document;

	private BrushSettings primaryBrush = new BrushSettings();

	private BrushSettings secondaryBrush = new BrushSettings();

	private TrackWriter track;

	private ToolType tool;

	public ImageData getBackLayer() {
		return document.getBackLayer();
	}

	public ToolType getTool() {
		return tool;
	}

	public void setTool(ToolType tool) {
		this.tool = tool;
	}

	/**
	 * Shared setup that each public constructor runs first through this().
	 */
	private PaintController() {
		Settings settings = MainApp.getSettings();
		settings.copyLimitsTo(primaryBrush, secondaryBrush);
	}

	public void storeBrushLimits() {
		Settings settings = MainApp.getSettings();
		settings.copyLimitsFrom(primaryBrush, secondaryBrush);
	}

	public PaintController( int width, int height, int color ) {
		this();
		document = new PaintSurface( width, height, color );
		document.initHistory();
	}

	public PaintController( ImageBuffer source ) {
		this();
		document = new PaintSurface( source );
		document.initHistory();
	}

	/**
	 * The track header records the image size and the secondary brush's rgb, followed by the
	 * primary brush state; the surface must already exist.
	 */
	public void startTrack( final String path ) {
		ImageData image = document.getImageData();
		this.track = new TrackWriter( image.getWidth(), image.getHeight(),
				secondaryBrush.getRgb(), path );
		track.write( primaryBrush );
	}

	/**
	 * Leaves the track field set; finishTrack is the variant that also clears it.
	 */
	public void stopTrack() {
		track.close();
	}

	public void finishTrack() {
		// Clearing the field makes repeated calls do nothing and stops pressTool from logging.
		if ( null != track ) {
			stopTrack();
			track = null;
		}
	}

	/**
	 * Does nothing with no open track; an IOException is rethrown unchecked, with its text in the
	 * message.
	 */
	public void flushTrack() {
		if ( null != track ) {
			try {
				
				track.flush();
			} catch( IOException e ) {
				throw new RuntimeException( "flushTrack: " + e );
			}
		}
	}

	public int getWidth() {
		return document.getImage().getWidth();
	}

	public int getHeight() {
		return document.getImage().getHeight();
	}

	public void setDocument( final ImageBuffer image ) {
		// The open track is finished first, so strokes on the new image are not logged until
		// startTrack is called again.
		finishTrack();
		document.onImageReady( image );
	}

	public void resize( int width, int height, int color ) {
		finishTrack();
		// The secondary color is set to the fill color before resizing, so a later startTrack
		// header records it.
		setSecondaryColor( color );
		document.setSize( width, height, color );
	}

	public BrushSettings getPrimaryBrush() {
		return primaryBrush;
	}

	public BrushSettings getSecondaryBrush() {
		return secondaryBrush;
	}

	public BrushSettings getCurrentBrush() {
		// Tool id 1 selects the primary brush, id 2 the secondary, and any other id throws; a null
		// tool throws NullPointerException.
		switch( tool.getId() ) {
		case 1:
			return primaryBrush;
		case 2:
			return secondaryBrush;
		default:
			throw new IllegalStateException( "No current brush" );
		}
	}

	public int getPrimaryAlpha() {
		return primaryBrush.getAlpha();
	}

	/* -=- Brush -=- */

	public void setPrimaryAlpha( int alpha ) {
		// A positive alpha is masked to its low 8 bits, e.g. 0x1FF becomes 0xFF; zero and negative
		// values pass through unchanged.
		if( alpha > 0 ) {
			alpha &= 0xff;
		}
		primaryBrush.setAlpha( alpha );
	}

	public void setSecondaryColor( final int rgb ) {
		secondaryBrush.setRgb( rgb );
	}

	public int getPrimaryColor() {
		return primaryBrush.getColor();
	}

	public void setPrimaryColor( final int newColor ) {
		primaryBrush.setColor( newColor );
		// The unsigned shift takes the top byte of an ARGB value as a non-negative alpha, e.g.
		// 0x80FF0000 gives 0x80.
		setPrimaryAlpha( newColor >>> 24 );
	}

	public void setPrimaryRgb( final int rgb ) {
		primaryBrush.setRgb( rgb );
	}

	/* -=- Image -=- */

	public ImageBuffer getImage() {
		return document.getImage();
	}

	public ImageData getImageData() {
		return document.getImageData();
	}

	public ImageData getDocumentBuffer() {
		return document.getImageData();
	}

	/**
	 * Commits pending history on the surface, then returns its image data.
	 */
	public ImageBuffer getImage( boolean forExport ) {
		ImageData image = document.getImageData();
		document.commitHistory();
		return image;
	}

	/* -=- Events -=- */

	public void release() {
	}

	public void pressTool( float x, float y ) {
		// The stroke starts with the current brush, and that brush is then logged if a track is
		// open, so each logged stroke is preceded by its brush state.
		document.beginStroke( x, y, getCurrentBrush() );
		if( null != track ) {
			track.write( getCurrentBrush() );
		}
	}

	public DirtyRect getDirtyRect() {
		return document.getDirtyRect();
	}

	public void dragTool( float x, float y ) {
		document.continueStroke( x, y );
	}

	public void releaseTool( float x, float y ) {
		document.finishStroke( x, y );
	}

	/**
	 * Pick up color from given location in image
	 */
	public void pickColorAt( int x, int y ) {
		// Coordinates outside the image are ignored; e.g. for an image 100 pixels wide, x = 100 is
		// out of range.
		ImageBuffer image = getImageData();
		boolean inRange = x >= 0 && x < image.getWidth();
		inRange = inRange && y >= 0 && y < image.getHeight();
		if( inRange ) {
			setPrimaryRgb( document.getPixel( x, y ) );
		}
	}

	public void undoStroke() {
		if( document.undo() ) {
			// An undo marker is logged only when undo is possible and a track is open.
			if( track != null ) {
				track.writeUndo();
			}
		}
	}

	public void redoStroke() {
		if( document.redo() ) {
			// A redo marker is logged only when redo is possible and a track is open.
			if( track != null ) {
				track.writeRedo();
			}
		}
	}
}
