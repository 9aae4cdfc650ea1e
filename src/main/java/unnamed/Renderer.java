package unnamed;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A platform-dependent implementation of this class provides access to the platform's GUI routines.
 * The class has a couple of methods that should be overridden to provide implementation that takes
 * into account how a system provides access to the graphics routines.
 * This class also watches pointer events to determine whether they should be treated as drags.
 */
public abstract class Renderer {

    /**
     * Gradient image caches keyed by int[] arrays. Arrays hash by identity, so lookups scan every
     * key in findCached. Values are weak references, and each table is created on first store.
     */
    private Hashtable cache;
    private Hashtable roundedCache;

    /**
     * Samples seen by checkDragDistance since the last release; 0 means no start point is
     * recorded, and 8 marks a detected drag.
     */
    private int dragSamples = 0;
    private int startX = 0;
    private int startY = 0;
    /**
     * The sensitivity to detect drags. This is a percentage of the screen size, so a value of 10 means
     * that a drag is detected if the moved distance is at least 10% of the corresponding screen width
     * or height. The default value is 3.
     * The low-level dragging detection routines need several coordinates to come out before they are considered valid
     * drags, to filter out occasional jitter.
     */
    private int dragThreshold = 3;

    /**
     * The event listener for this renderer
     */
    private EventListener eventListener;
    /**
     * Shared by all renderers. It must be set through setPaintLock before queuePaint or
     * flushPaints, because synchronizing on null throws NullPointerException.
     */
    private static Object paintLock;
    /**
     * Two fixed 50-slot buffers: requests go into pendingPaints, and flushPaints swaps the pair so
     * it can paint without holding the lock.
     */
    private StateListener[] pendingPaints = new StateListener[50];
    private StateListener[] drawQueue = new StateListener[50];
    private int queueSize = 0;
    private Context graphics;
    /**
     * One-element buffers reused for every pointer event; whatever receives them sees the values
     * overwritten by the next event.
     */
    private int[] xBuf = new int[1];
    private int[] yBuf = new int[1];
    private int lastX;
    private int lastY;

    public abstract void setSurface(Object midlet);

    /**
     * Hook for platform specific settings; does nothing by default.
     *
     * @param hint the setting value
     */
    public void setRenderHint(int hint) {
    }


    public final boolean isQueued() {
        return queueSize != 0;
    }

    /***
     * Fetch the size of the maximum paint buffer or canvas.
     *
     * @return the maximum size
     */
    public int getMaxBufferSize() {
        // 64 * 1024 = 65536; subclasses may override with a platform limit.
        return 64 * 1024;
    }

    /**
     * Empty the queue of paint requests. Layout components are painted with their clip applied, if they have one;
     * any other listener causes the whole screen to be invalidated. Afterwards the painted area is invalidated.
     */

    public final void flushPaints() {
        int num;
        StateListener[] list;
        // Swapping under the lock lets new requests land in the other array while this batch
        // paints outside the lock.
        synchronized (paintLock) {
            num = queueSize;
            list = pendingPaints;
            pendingPaints =  drawQueue;
            drawQueue = list;
            queueSize = 0;
        }
        // graphics must have been set through setGraphics before a non-empty flush.
        if (num > 0) {
            Context g = graphics;
            // Dirty bounds start inverted (min at the screen size, max at 0) so the first
            // component sets them.
            int minX = getWidth();
            int minY = getHeight();
            int maxX = 0;
            int maxY = 0;
            for (int i = 0; i < num; i++) {
                StateListener listener = drawQueue[i];
                // Cleared so the queue does not keep the listener reachable after painting.
                drawQueue[i] = null;

                // Translate back by the context's current offset and clip to the screen before
                // each listener, so the previous listener's state is not inherited.
                g.translate(-g.getX(), -g.getY());
                g.clipRect(0, 0, getWidth(), getHeight());

                if (listener instanceof LayoutComponent) {
                    LayoutComponent component = (LayoutComponent) listener;
                    Clip clip = component.getClip();
                    // A component clip is applied once and then cleared, so it affects only this
                    // paint.
                    if (clip != null) {
                        g.clipRect(clip.getX(), clip.getY(),  clip.getSize().getWidth(), clip.getSize().getHeight());
                        component.setClip(null);
                    }
                    component.paint(g);
                    // Bounds include the left and top margins. For example, components at x=10
                    // width 30 and x=50 width 20 invalidate from x 10 with width 60.
                    int x = component.getX() + component.getParentLeft();

                    minX = Math.min(x, minX);
                    maxX = Math.max(x + component.getWidth(), maxX);

                    int y = component.getY() + component.getParentTop();

                    minY = Math.min(y, minY);
                    maxY = Math.max(y + component.getHeight(), maxY);

                }
                else {
                    // Any non-layout listener widens the invalidated area to the whole screen.
                    maxX = getWidth();
                    maxY = getHeight();
                    minX = 0;
                    minY = 0;
                    listener.addListener(g);
                }
            }
            invalidate(minX, minY, maxX - minX, maxY - minY);
        }
    }

    /**
     * Invalidate the given area.
     *
     * @param clipX the x of the clipped area
     * @param clipY the y of the clipped area
     * @param clipWidth the width of the clipped area
     * @param clipHeight the height of the clipped area
     */
    public abstract void invalidate(int clipX, int clipY, int clipWidth, int clipHeight);

    /**
     *  Repaint the canvas.
     */
    public abstract void repaint();

    /**
     * The graphics object for drawing a canvas, should be set before repaints occur.
     *
     * @param graphics A graphics object that is used for all queued paints
     */
    public final void setGraphics(Context graphics){
        this.graphics = graphics;
    }


    /**
     * Fetch the width of the screen within our active activity.
     *
     * @return The width
     */
    public abstract int getWidth();

    /**
     * Fetch the height of the screen within our active activity.
     *
     * @return The height
     */
    public abstract int getHeight();


    /**
     * Sets lock used by repaints and generally all screen updates to protect the state
     * of the paint queue
     *
     * @param lock the lock
     */

    public static void setPaintLock(Object lock) {
        paintLock = lock;
    }

    /**
     * Fetches the set paint lock
     *
     * @return the paint lock
     */
    public static Object getPaintLock() {
        return paintLock;
    }

    /**
     * Put a paint request in the queue. We check the current paint queue first to prevent putting duplicate requests in the queue.
     *
     * @param listener A sprite that requests repaint.
     */
    public final void queuePaint(StateListener listener) {
        synchronized (paintLock) {
            int i = 0;

            // Duplicates are detected by identity, so a listener is queued at most once per flush.
            while (i < queueSize) {
                Object object = pendingPaints[i];
                if (object == listener) {
                    return;
                }
                i++;
            }
            if (queueSize < pendingPaints.length) {

                pendingPaints[queueSize] = listener;
                queueSize++;
                // Wakes one thread waiting on the lock for paint work.
                paintLock.notify();
            }
            else {
                // When all 50 slots are taken the request is dropped, not deferred.
                System.out.println("Warning paint queue size exceeded, please watch the amount of repaint calls");
                return;
            }
        }
    }

    /**
     * Copies the pixels of an image into an ARGB buffer.
     *
     * @param image  the image to read
     * @param buffer array receiving the colors
     * @param offset the first index to write in the buffer
     * @param x      the x of the area to read
     * @param y      the y of the area to read
     * @param width  the width of the area
     * @param height the height of the area
     */
    public abstract void getRGB(Object image, int[] buffer, int offset, int x, int y, int width, int height);

    /**
     * This method is called whenever creating a new image is required
     *
     * @param buffer The ARGB buffer
     * @param width  Width of the image in pixels
     * @param height Height of the image in pixels
     * @return Image an graphical object using the underlying implementation
     */
    public abstract Object createImage(int[] buffer, int width, int height);

    /**
     * This method is called whenever loading an image is required
     *
     * @param file the file to open.
     * @return Image an graphical object using the underlying implementation
     */
    public abstract Object loadImage(String file);

    /**
     * This method decodes an image from an input stream.
     *
     * @param stream the input stream of the image.
     * @return Image an graphical object using the underlying implementation
     */
    public abstract Object decodeImage(InputStream stream);

    /**
     * This method is called whenever creating an empty image in memory is required
     *
     * @param width  Width of the blank image in pixels
     * @param height Height of the blank image in pixels
     * @param color  the colour that fills the image
     * @return Image an graphical object using the underlying implementation
     */
    public abstract Object createBlankImage(int width, int height, int color);

    /**
     * This method is called whenever creating an image out of bytedata in memory is required
     *
     * @param imageData the image data
     * @param offset    the offset into the array
     * @param length    the length of the data
     * @return Image an graphical object using the underlying implementation
     */
    public abstract Object decodeBytes(byte[] imageData, int offset, int length);

    /**
     * This method is called whenever fetching the width of an image is required
     *
     * @param image Image an graphical object using the underlying implementation
     * @return Width the width of the image in pixels
     */
    public abstract int getImageWidth(Object image);

    /**
     * This method is called whenever fetching the height of an image is required
     *
     * @param image Image an graphical object using the underlying implementation
     * @return the height of the image in pixels
     */
    public abstract int getImageHeight(Object image);

    /**
     *
     * Scales an image
     *
     * @param image the image to scale
     * @param width the new width
     * @param height the height of the new image
     * @return the scaled image
     */
    public abstract Object scaleImage(Object image, int width, int height);


    /**
     * Ties round down: 2.5 gives 2, 2.6 gives 3, and -2.5 gives -3.
     */
    private static int roundToNearest(double d) {
        double down = Math.floor(d);
        double up = Math.ceil(d);
        if ((up - d) < (d - down))
            return (int) up;
        return (int) down;
    }

    /**
     * Rotates the image by a number of degrees.
     *
     * @param image  the image to rotate
     * @param degree the number of degrees
     * @return the rotated image
     */
    public final Object rotateImage(Object image, int degree) {
            int width = getImageWidth(image);
            int heigth = getImageHeight(image);
            // Unmapped destination pixels stay 0, since new int arrays are zero-filled.
            int[] p = new int[width * heigth];
            int[] p1 = new int[p.length];

            getRGB(image, p, 0, 0, 0, width, heigth);

            // The centre uses integer division, so width 5 gives x0 = 2.
            int x0 = width / 2;
            int y0 = heigth / 2;
            double cs = Math.cos(Math.toRadians(-degree));
            double sn = Math.sin(Math.toRadians(-degree));

            // Inverse mapping: each destination pixel looks up its source by rotating back, so the
            // output has no holes. The size stays the same, so corners rotated outside are lost.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < heigth; j++) {
                    int x1 = roundToNearest((cs * (i - x0)) - (sn * (j - y0)) + x0);
                    int y1 = roundToNearest((sn * (i - x0)) + (cs * (j - y0)) + y0);

                    if (x1 >= 0 && y1 >= 0 && x1 < width && y1 < heigth) {
                        int p0 = i + j * width;
                        int pos = x1 + y1 * width;
                        if (pos >= 0 && pos < p1.length) p1[p0] = p[pos];
                    }
                }
            }

            image = createImage(p1, width, heigth);
            return image;

    }

    /**
     * Gets the key codes of a soft button.
     *
     * @param index the soft button: 0 left, 1 right
     * @return the key codes of that button
     */

    public abstract int[] getSoftKeyCodes(int index);


    /**
     * Get the drawing offset of the current renderer.
     */
    public abstract int getOffsetX();

    /**
     * Get the drawing offset of the current renderer.
     */
    public abstract int getOffsetY();

    /**
     * Get the clipped screen width in pixels.
     *
     * @return the clip width
     */
    public abstract int getClipWidth();

    /**
     * Gets the game action of a key.
     *
     * @param keyCode the key code
     * @return the game action of the key
     */
    public abstract int getGameAction(int keyCode);

    /**
     * Determines if the device has a pointer
     *
     * @return boolean true if pointer events come, else false
     */
    public abstract boolean hasPointerEvents();

    /**
     * Sets the event listener for this renderer.
     *
     * @param eventListener the new event listener
     */
    public final void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Resets any renderer-specific state; does nothing by default.
     */
    public void onReset(){
    }

    /**
     * the event listener that has focus and gets key input etc
     *
     * @return the event listener for the current renderer
     */
    public final EventListener getEventListener() {
        return eventListener;
    }

    /**
     * Gets the drawing color of the given graphics
     *
     * @param graphics the graphics of the renderer
     * @return the current drawing color
     */
    public abstract int getColor(Object graphics);

    /**
     * Sets the foreground color of the renderer to use
     *
     * @param graphics the graphics of the renderer
     * @param color the current pen or drawing color
     */
    public abstract void setColor(Object graphics, int color);

    /**
     * Sets the transparency of the current renderer.
     * @param transparency - an integer value in the range [ 0................ 255 ].
     */
    public abstract void setTransparency(int transparency);

    /**
     * Sets the line width of the renderer to use; does nothing by default.
     *
     * @param width the new line width
     */
    public void setLineWidth(int width) {
        ;
    }

    /**
     * Gets the transparency set by setTransparency
     *
     * @return the transparency
     */
    public abstract int getTransparency();

    /**
     * Draw an image to the current graphics object
     *
     * @param graphics  the graphics object to draw the image to
     * @param imageData the image
     */
    public abstract void drawImage(Object graphics, Object imageData);

    public abstract void editString(LayoutComponent component, int maxSize, int constraints, String text);

    /**
     * Gets the width of the given font
     *
     * @param font the font to use
     * @return the width in pixels
     */
    public abstract int getTextWidth(Object font);

    /**
     * Gets the height of a line of text
     *
     * @param font the font to use
     * @return the height of the font in pixels
     */
    public abstract int getTextHeight(Object font);

    /**
     * Gets the ascent of the font
     *
     * @param font the font to use
     * @return the ascent in pixels
     */
    public abstract int getTextAscent(Object font);

    /**
     * Gets the descent of the font
     *
     * @param font the font to use
     * @return the descent in pixels
     */
    public abstract int getTextDescent(Object font);

    /**
     * Draw a line with the current drawingcolor
     *
     * @param graphics the graphics object to draw with
     * @param x1       starting point
     * @param y1       starting point
     * @param x2       ending point
     * @param y2       ending point
     */
    public abstract void drawLine(Object graphics, int x1, int y1, int x2, int y2);

    /**
     * Draw a rectangle with the current drawingcolor
     *
     * @param graphics the graphics object to draw with
     * @param x        of the upper left corner
     * @param y        of the upper left corner
     * @param width    of the rectangle in pixels
     * @param height   of the rectangle in pixels
     */
    public abstract void drawRect(Object graphics, int x, int y, int width, int height);

    /**
     * Fills a rectangle with the current drawingcolor
     *
     * @param graphics the graphics object to draw with
     * @param x        of the upper left corner
     * @param y        of the upper left corner
     * @param width    of the rectangle in pixels
     * @param height   of the rectangle in pixels
     */
    public abstract void fillRect(Object graphics, int x, int y, int width, int height);

    /**
     * Fills an oval with the current drawingcolor
     *
     * @param graphics  the graphics object to draw with
     * @param x         of the upper left corner
     * @param y         of the upper left corner
     * @param arcWidth  the width of the oval
     * @param arcHeight the height of the oval
     */
    public abstract void fillOval(Object graphics, int x, int y, int arcWidth, int arcHeight);

    /**
     * Draws an oval with the current color and stroke
     *
     * @param graphics  the graphics object to draw with
     * @param x         of the upper left corner
     * @param y         of the upper left corner
     * @param arcWidth  the width of the oval
     * @param arcHeight the height of the oval
     */
    public abstract void drawOval(Object graphics, int x, int y, int arcWidth, int arcHeight);

    public abstract void drawArc(Object graphics, int x, int y, int width, int height, int startAngle, int arcAngle);

    public abstract void drawRoundRect(Object graphics, int x, int y, int width, int height, int arcWidth, int arcHeight);

    /**
     * Fills an arc with the current drawingcolor
     *
     * @param graphics   the graphics object to draw with
     * @param x          of the upper left corner
     * @param y          of the upper left corner
     * @param width      of the arc in pixels
     * @param height     of the arc in pixels
     * @param startAngle the start angle
     * @param arcAngle   the angle of the arc
     */
    public abstract void fillArc(Object graphics, int x, int y, int width, int height, int startAngle, int arcAngle);

    /**
     * Fills a rounded rectAngle with the current drawingcolor
     *
     * @param graphics  the graphics object to draw with
     * @param x         of the upper left corner
     * @param y         of the upper left corner
     * @param width     of the rectangle in pixels
     * @param height    of the rectangle in pixels
     * @param arcWidth  the width of the arc that forms the corners
     * @param arcHeight the height of the arc that forms the corners
     */
    public abstract void fillRoundRect(Object graphics, int x, int y, int width, int height, int arcWidth, int arcHeight);

    /**
     * Draw a text with the current text-color
     *
     * @param graphics the graphics object to draw with
     * @param text     the text to draw
     * @param x        of the textblock
     * @param y        of then textblock
     */
    public abstract void drawString(Object graphics, String text, int x, int y);

    /**
     * Draw an image to the current graphics object
     *
     * @param graphics the graphics object to draw the image to
     * @param image    the image
     * @param x        the x coordinate
     * @param y        the y coordinate
     */
    public abstract void drawImageAt(Object graphics, Object image, int x, int y);

    /**
     * Draw an image to the current graphics object; does nothing by default.
     *
     * @param graphics the graphics object to draw the image to
     * @param image    the image
     * @param x        the x coordinate
     * @param y        the y coordinate
     * @param style    flip style
     */
    public void paintLayer(Object graphics, Object image, int x, int y, int style) {
    }

    /**
     * Whether this renderer is tiled
     *
     *
     * @return true if this renderer is tiled, else false
     */
    public boolean isTiled() {
        return false;
    }

    /**
     * Fill a triangle with the current drawingcolor
     *
     * @param graphics the graphics object to draw with
     * @param x1       the x of the first point
     * @param y1       the y of the first point
     * @param x2       the x of the second point
     * @param y2       the y of the second point
     * @param x3       the x of the third point
     * @param y3       the y of the third point
     */
    public void fillTriangle(Object graphics, int x1, int y1, int x2, int y2, int x3, int y3) {
        // Scanline fill of a triangle. For each row from ymin to ymax it collects the x crossings,
        // sorts them, and draws lines between pairs.
        int[] xPos = {x1, x2, x3};
        int[] yPos = {y1, y2, y3};
        // polygon is a triangle, so has 3 sides
        int nPoints = 3;
        int nodeX[] = new int[3];

        int ymin;
        int ymax;
        int pixY;

        //  Find Y-maxima (or Y-minima).
        ymin = ymax = yPos[0];
        for (int i = 0; i < 3; i++) {
            ymax = Math.max(ymax, yPos[i]);
            ymin = Math.min(ymin, yPos[i]);
        }
        //  Fill the polygon.
        for (pixY = ymin; pixY <= ymax; pixY++) {
            int nodes = 0;
            //  Build a list of polygon intersection nodes.
            for (int i = 1; i < nPoints; i++) {
                // intersectEdge skips rows through an edge's endpoints; those rows are handled by
                // the vertex pass below.
                if (intersectEdge(graphics, pixY, xPos[i - 1], xPos[i], yPos[i - 1], yPos[i], nodeX, nodes))
                    nodes++;
            }

            // closing edge from the last vertex back to the first
            if (intersectEdge(graphics, pixY, xPos[2], xPos[0], yPos[2], yPos[0], nodeX, nodes))
                nodes++;

            // vertices lying on this scanline
            for (int i = 0; i < nPoints; i++) {
                if (pixY != yPos[i]) continue;
                nodeX[nodes] = xPos[i];
                // A vertex whose neighbours both lie on the same side of this row is a peak or
                // valley. It is added twice, giving a zero-length span.
                if ((yPos[i] - yPos[((i + 1) % nPoints)]) * (yPos[i] - yPos[((i + (nPoints - 1)) % nPoints)]) > 0) {
                    nodeX[nodes + 1] = xPos[i];
                    nodes += 2;
                } else if (yPos[i] == yPos[((i + 1) % nPoints)]) {
                    // The edge to the next vertex is horizontal, so it is drawn directly. The
                    // vertex is then added twice when the outer neighbours' offsets have opposite
                    // signs or one is zero, otherwise once.
                    drawLine(graphics, xPos[i], yPos[i], xPos[((i + 1) % nPoints)], yPos[((i + 1) % nPoints)]);
                    if ((yPos[((i + 1) % nPoints)] - yPos[((i + 2) % nPoints)]) * (yPos[i] - yPos[((i + (nPoints - 1)) % nPoints)]) <= 0) {
                        nodeX[nodes + 1] = xPos[i];
                        nodes += 2;
                    } else
                        nodes++;
                } else
                    nodes++;
            }
            //  Sort the nodes, via a simple "Bubble" sort.
            for (int i = 0; i < nodes; i++) {
                for (int j = i; j < nodes; j++) {
                    if (nodeX[j] < nodeX[i]) {
                        int swap = nodeX[i];
                        nodeX[i] = nodeX[j];
                        nodeX[j] = swap;
                    }
                }
            }
            //  Fill the pixels between node pairs.
            for (int i = 1; i < nodes; i += 2)
                drawLine(graphics, nodeX[i - 1], pixY, nodeX[i], pixY);

        }
    }

    /**
     * Draw ARGB pixels
     *
     * @param graphics     the graphics object to draw with
     * @param argb         the pixels
     * @param offset       the index of the first pixel
     * @param x            the x to draw at
     * @param y            the y to draw at
     * @param width        the width of the area
     * @param height       the height of the area
     * @param processAlpha whether the alpha of the pixels counts
     */
    public abstract void drawRGB(Object graphics, int[] argb, int offset, int x, int y, int width, int height, boolean processAlpha);

    /**
     * Gets the graphics object of the screen
     *
     * @return the graphics
     */
    public abstract Object getScreenGraphics();

    /**
     * Gets the graphics object of an image, where drawing operations can be performed
     *
     * @param image the image
     * @return the graphics
     */
    public abstract Object getImageGraphics(Object image);

    /**
     * Gets the width of a number of chars
     *
     * @param font   the font to use
     * @param text   the text to measure
     * @param offset the first char to measure
     * @param length the number of chars to measure
     * @return the width of the chars in pixels
     */
    public abstract int charsWidth(Object font, char[] text, int offset, int length);

    /**
     * Gets the width of a text
     *
     * @param font the font to use
     * @param text the text to measure
     * @return the width of the text in pixels
     */
    public abstract int getStringWidth(Object font, String text);

    /**
     * Gets the width of a character
     *
     * @param font the font to use
     * @param text the char to measure
     * @return the width of the char in pixels
     */
    public abstract int getCharWidth(Object font, char text);

    /**
     * Gets a height measure of the given font
     * @param font the font
     */
    public abstract int getFontHeight(Object font);

    /**
     * Fetch the face of the font
     *
     * @param font the font to fetch the face from
     * @return the face
     */
    public int getFontFace(Object font) {
        return 0;
    }

    /**
     * Fetch the style of the font
     *
     * @param font the font to fetch the style from
     * @return the style
     */
    public int getFontStyle(Object font) {
        return 0;
    }

    /**
     * Fetch the size of the font
     *
     * @param font the font to fetch the size from
     * @return the size
     */
    public int getFontSize(Object font) {
        return 0;
    }

    /**
     * Returns the system font of the given face, style and size
     *
     * @param face  the face of the font
     * @param style the style of the font
     * @param size  the size of the font
     * @return the font
     */
    public abstract Object createFont(int face, int style, int size);

    /**
     * The sensitivity to detect drags. This is a percentage of the screen size.
     * The default value is 3, i.e. 3%.
     * @param threshold the new threshold
     */
    public final void setDragThreshold(int threshold) {
        dragThreshold = threshold;
    }


    /**
     * Handle a pointer being pressed.  Simply forwards to notifyPointer
     * to indicate that a pointer was pressed.
     */
    protected final void pointerPressed(int x, int y) {
        xBuf[0] = x;
        yBuf[0] = y;
        // With no samples recorded, the check only stores the start point and returns false, so
        // the first press after a release is not forwarded.
        notifyPointer(xBuf, yBuf);
    }

    /**
     * Handle a drag across the screen by a pointer.  Note that this
     * does not call notifyPointer; the position is remembered for the release.
     */
    protected final void pointerDragged(int x, int y) {
        xBuf[0] = x;
        yBuf[0] = y;
        // Remembered for pointerReleased; drags are not counted as drag samples.
        lastX = xBuf[0];
        lastY = yBuf[0];
        Dispatcher.getInstance().pointerDragged(xBuf, yBuf);
    }


    /**
     * Handle a pointer being released.  If no drag samples were collected and
     * the release point differs from the last dragged point in both axes,
     * the drag is checked and, if detected, a press is sent for the last dragged
     * point before the listener is notified.
     */
    protected final void pointerReleased(int x, int y) {
        xBuf[0] = x;
        yBuf[0] = y;
        // Taken only when no sample is recorded and the release differs from the last drag point
        // on both axes. The last drag point becomes the start point.
        if (dragSamples == 0 && (xBuf[0] != lastX) && (yBuf[0] != lastY)) {
            checkDragDistance(lastX, lastY);
            if (hasDragged(xBuf, yBuf)) {
                // pointerPressed writes lastX/lastY into the shared buffers, so the notify and
                // release calls below receive the last drag point.
                pointerPressed(lastX, lastY);
                notifyPointer(xBuf, yBuf);
            }
        }

        // Reset so the next press starts a new drag measurement.
        dragSamples = 0;

        Dispatcher.getInstance().pointerReleased(xBuf, yBuf);
    }

    /**
     * Notifies the listener of the pointer position if hasDragged
     * indicates that a drag has taken place.
     */
    private void notifyPointer(int[] x, int[] y) {
        if(hasDragged(x, y)){
            Dispatcher.getInstance().pointerPressed(x, y);
        }
    }


    /**
     * Check whether a dragging of the pointer has taken place.
     * This is done by checking the drag threshold value against
     * the X and Y coordinates of the drag.
     *
     * @param x the x
     * @param y the y
     * @return true if a drag has taken place, otherwise false.
     */
    private boolean hasDragged(int[] x, int[] y) {
        return checkDragDistance(x[0], y[0]);
    }

    /**
     * The first call stores the start point and returns false. Later calls count samples. A drag
     * is reported from the eighth call on, or once the move from the start reaches dragThreshold
     * percent of the screen on either axis; the count is then pinned at 8.
     */
    private boolean checkDragDistance(int x, int y) {
        if (dragSamples == 0) {
            startX = x;
            startY = y;
            dragSamples++;
            return false;
        }

        dragSamples++;
        if (dragSamples > 7) {
            return true;
        }

        // For example, width 480 and threshold 3 give 14.4 pixels, so a horizontal move of 15
        // counts.
        if (getWidth() / 100.0f * dragThreshold <= Math.abs(startX - x)) {
            dragSamples = 8;
            return true;
        }

        if (getHeight() / 100.0f * dragThreshold <= Math.abs(startY - y)) {
            dragSamples = 8;
            return true;
        }

        return false;
    }

    /**
     * Linear scan comparing key contents. Width and height are not in the key and are compared
     * against the cached image instead.
     */
    private Object findCached(Hashtable cache, int c1, int c2, int x, int y, int width, int height, boolean rounded, int arcWidth, int arcHeight, int epsilon) {
        if (cache != null) {
            Enumeration e = cache.keys();
            while (e.hasMoreElements()) {
                int[] key = (int[]) e.nextElement();
                WeakReference val = (WeakReference) cache.get(key);
                Object image = val.get();
                // The entry for a collected image is removed and the enumeration restarts, so
                // earlier keys are checked again.
                if (image == null) {
                    cache.remove(key);
                    e = cache.keys();
                    continue;
                }
                // Key layout: from, to, x, y, rounded flag (1 or 0), arc width, arc height,
                // epsilon.
                if (key[0] == c1 && key[1] == c2 && key[2] == x && key[3] == y && key[5] == arcWidth && key[6] == arcHeight && key[7] == epsilon && getImageWidth(image) == width && getImageHeight(image) == height && ((rounded && key[4] == 1) || (!rounded && key[4] == 0))) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * Stores a weak reference under a new int[] key. The position is part of the key, so the same
     * gradient at another x, y is rendered again.
     */
    private static void cacheImage(Object image, Hashtable cache, int c1, int c2, int x, int y, boolean rounded, int arcWidth, int arcHeight, int epsilon) {
        int key[];
        if (rounded) {
            key = new int[]{c1, c2, x, y, 1, arcWidth, arcHeight, epsilon};
        } else {
            key = new int[]{c1, c2, x, y, 0, arcWidth, arcHeight, epsilon};
        }
        cache.put(key, new WeakReference(image));
    }

    /**
     * Paints a rect with a radial fading from <code>fromColor</code> to <code>toColor</code>.
     * The rendered image is cached.
     *
     * @param g - rendering object or class in use
     * @param fromColor - beginning gradient color
     * @param toColor - end-gradient color
     * @param x - starting x
     * @param y - starting y
     * @param width - width
     * @param height - heigth
     * @param percentX - x
     * @param percentY - y
     * @param borderRatio - ratio between border and fill
     */
    public final void paintRadialGradient(Object g, int fromColor, int toColor, int x, int y, int width, int height, float percentX, float percentY, float borderRatio) {

        // For example, width 100 and percentX 0.75 give offX 25 and offset 50 - 25 = 25, the
        // circle's left edge in the buffer.
        int offX = (int) (width * (1.0f - percentX));
        int offY = (int) (height * (1.0f - percentY));
        int offset = width/2 - offX;
        int offset2 = height/2 - offY;
        // Circle diameter: 100 x 60 with borderRatio 0.5 gives 30.
        int minREpsilon = (int) (Math.min(width, height) * borderRatio);
        Object bufferedImage;

        if ((bufferedImage = findCached(roundedCache, fromColor, toColor, x, y, width, height, true, offX, offY, minREpsilon)) != null) {
            drawImageAt(g, bufferedImage, x, y);
            return;
        }

        bufferedImage = createBlankImage(width, height, 0xFFFFFFFF);
        Object bufferedG = getImageGraphics(bufferedImage);

        // Filling with toColor first makes the area outside the circle match the gradient's outer
        // colour.
        setColor(bufferedG, toColor);
        fillRect(bufferedG, 0, 0, width, height);

        paintGradient(bufferedG, fromColor, toColor, 0 + offset, 0 + offset2, minREpsilon, minREpsilon);

        // The image is drawn before it is cached, and the cache table is created on first use.
        drawImageAt(g, bufferedImage, x, y);

        if (roundedCache == null) {
            roundedCache = new Hashtable();
        }
        cacheImage(bufferedImage, roundedCache, fromColor, toColor, x, y, true, offX, offY, minREpsilon);

    }

    /**
     * Paints a radial gradient from <code>fromColor</code> to <code>toColor</code>.
     *
     * @param g - rendering object or class in use
     * @param fromColor - start color
     * @param toColor - end color
     * @param x - starting x
     * @param y - starting y
     * @param width - width
     * @param height - heigth
     */
    public final void paintRect(Object g, int fromColor, int toColor, int x, int y, int width, int height) {
        paintGradient(g, fromColor, toColor, x, y, width, height);
    }

    /**
     * Helper method for paintRadialGradient method
     *
     * @param g - rendering object or class in use
     * @param fromColor - start color
     * @param toColor - end color
     * @param x - x start
     * @param y - y start
     * @param width - width
     * @param height - heigth
     */
    private void paintGradient(Object g, int fromColor, int toColor, int x, int y, int width, int height) {
        int bottomR = (fromColor >> 16) & 0xff;
        int bottomG = (fromColor >> 8) & 0xff;
        int bottomB = fromColor & 0xff;

        int topR = (toColor >> 16) & 0xff;
        int topG = (toColor >> 8) & 0xff;
        int topB = toColor & 0xff;
        int currentTransparency = getColor(g);

        // newHeight keeps the original height as the interpolation range while height shrinks.
        int newHeight = height;
        // Concentric filled ovals shrinking by one pixel per side. Each ring's colour uses current
        // over original height, so the outermost ring is toColor and inner rings move toward
        // fromColor. Height 10 gives rings at 10, 8, 6, 4 and 2.
        while (width > 0 && height > 0) {
            paintGradientLine(g, bottomR, bottomG, bottomB, topR, topG, topB, newHeight, height);
            fillArc(g, x, y, width, height, 0, 360);
            x++;
            y++;
            width -= 2;
            height -= 2;
        }
        // Restores the colour read before the loop.
        setColor(g, currentTransparency);
    }

    /**
     * Helper method that sets the interpolated color
     *
     * @param g - rendering object or class in use
     * @param bottomR - start color
     * @param bottomG - start color
     * @param bottomB - start color
     * @param topR - end color
     * @param topG - end color
     * @param topB - end color
     * @param maxDistance - the total distance
     * @param y - current distance
     */
    private void paintGradientLine(Object g, int bottomR, int bottomG, int bottomB, int topR, int topG, int topB, int maxDistance, int y) {
        int minR = interpolate(bottomR, topR, maxDistance, y);
        int minG = interpolate(bottomG, topG, maxDistance, y);
        int minB = interpolate(bottomB, topB, maxDistance, y);

        // Masks keep each channel to 8 bits and leave the top byte zero.
        int newRGB = (minR << 16) & 0x00FF0000;
        newRGB |= (minG << 8) & 0x0000FF00;
        newRGB |= (minB) & 0x000000FF;
        setColor(g, newRGB);
    }

    /**
     * Interpolates between two integers
     *
     * @param p1 - position1
     * @param p2 - position2
     * @param height - the total distance
     * @param y - the current distance
     * @return a linear interpolated number
     */
    private static int interpolate(int p1, int p2, int height, int y) {
        // Returns p1 at y = 0 and p2 at y = height, and the offset is truncated: 200 to 100 over 4
        // at y = 1 gives 175. Callers here always pass a positive height.
        if (p1 == p2) {
            return p1;
        }
        float step = (float) y / (float) height;
        int d = (int) (Math.abs(p1 - p2) * step);
        if (p1 > p2) {
            return p1 - d;
        } else {
            return p1 + d;
        }
    }


    /**
     * Paints a linear gradient from <code>from</code> to <code>to</code>. The rendered image is cached.
     *
     * @param g - rendering object or class in use
     * @param from - start color
     * @param to - end color
     * @param x - starting x
     * @param y - starting y
     * @param width - width
     * @param height - heigth
     * @param blur - true for a gradient along the x axis, else along the y axis
     */
    public final void paintLinearGradient(Object g, int from, int to, int x, int y, int width, int height, boolean blur) {
        Object bufferedImage;
        if ((bufferedImage = findCached(cache, from, to, x, y, width, height, blur, 0, 0, 0)) != null) {
            drawImageAt(g, bufferedImage, x, y);
            return;
        }

        bufferedImage = createBlankImage(width, height, 0xFFFFFFFF);
        Object bufferedG = getImageGraphics(bufferedImage);

        // When blur is true, one vertical line is drawn per column, so the colour varies along x;
        // when false, it varies along y.
        boolean vertical = blur;

        int newWidth = width;
        int newHeight = height;
        int newx = 0;
        int newy = 0;
        int bottomR = (from >> 16) & 0xff;
        int bottomG = (from >> 8) & 0xff;
        int bottomB = from & 0xff;

        int topR = (to >> 16) & 0xff;
        int topG = (to >> 8) & 0xff;
        int topB = to & 0xff;
        int currentTransparency = getColor(bufferedG);

        if (vertical) {
            // i stops at n - 1, so the last line is one step short of the end colour; width 4 uses
            // 0, 0.25, 0.5 and 0.75.
            for (int i = 0; i < newWidth; i++) {
                paintGradientLine(bufferedG, bottomR, bottomG, bottomB, topR, topG, topB, newWidth, i);
                drawLine(bufferedG, newx + i, newy, newx + i, newy + newHeight);
            }
        } else {
            for (int i = 0; i < newHeight; i++) {
                paintGradientLine(bufferedG, bottomR, bottomG, bottomB, topR, topG, topB, newHeight, i);
                drawLine(bufferedG, newx, newy + i, newx + newWidth, newy + i);
            }
        }
        setColor(bufferedG, currentTransparency);
        drawImageAt(g, bufferedImage, x, y);

        if (cache == null) {
            cache = new Hashtable();
        }
        // Stored in a separate table from paintRadialGradient, with zero arc and epsilon fields.
        cacheImage(bufferedImage, cache, from, to, x, y, blur, 0, 0, 0);
    }


    /**
     * Checks a line for an intersection at a given scanline
     *
     * @param g         graphical object
     * @param y         Y value for current scanline
     * @param x1        X value for vertex 1
     * @param x2        X value for vertex 2
     * @param y1        Y value for vertex 1
     * @param y2        Y value for vertex 2
     * @param nodeX     Array to store the intersections
     * @param cnt       Index
     * @return Scanline intersects with the line segement */
    private boolean intersectEdge(final Object g, int y, int x1, int x2, int y1, int y2, int[] nodeX, int cnt) {
        // both vertices are exclusive
        if ((y > y1 && y < y2) || (y > y2 && y < y1)) {

            // horizontal edge
            if (y1 == y2) {
                drawLine(g, x1, y, x2, y);
                return false;
            }
            // The crossing x uses integer division, truncated toward zero. Edge (0,0)-(10,4) at y
            // = 2 gives 5.
            nodeX[cnt] = x1 + ((y - y1) * (x2 - x1)) / (y2 - y1);

            return true;
        }

        return false;
    }

    /**
     * Returns the style of the renderer.
     * @return 0 by default
     */
    public int getStyle() {
        return 0;
    }


    /**
     * Compute the rate of change of the recorded values within the last 200 ms
     *
     * @param globalTimes the recorded values
     * @param times the recording times
     * @param minus the current index into the ring buffers
     * @param maxFrameDepth the number of entries to inspect
     * @return the averaged rate
     */
    public final float computeFrameRate(float[] globalTimes, long[] times, int minus, int maxFrameDepth) {
        // Both arrays are ring buffers of 10 entries and need at least 10 slots. The start index
        // wraps only once, so minus - maxFrameDepth must be at least -10. Minus 1 with depth 3
        // visits 8, 9 and 0.
        long now = System.currentTimeMillis();
        long prev = now - 200;
        int subtract = minus - maxFrameDepth;

        if (subtract < 0) subtract += 10;

        long initTime = 0;
        float initFrameRate = 0, frameRate = 0;
        float n = 1.5f;
        float nrFrames = maxFrameDepth;
        while (maxFrameDepth > 0) {
            long currentTime = times[subtract];
            // Only entries newer than 200 ms count. The first of them is the baseline, and each
            // adds 1.5 times its change from the baseline divided by the time from the baseline to
            // now.
            if (currentTime > prev) {

                if (initTime == 0) {
                    initTime = times[subtract];
                    initFrameRate = globalTimes[subtract];
                }

                long dt = now - initTime;
                float currentFrameRate = globalTimes[subtract];
                float df = currentFrameRate - initFrameRate;
                if (dt > 0) {
                    frameRate += df / dt * n;
                }
            }

            maxFrameDepth--;
            subtract++;
            if (subtract >= 10) subtract = 0;
        }
        // The sum is negated and averaged over the requested depth, at least 1; with no recent
        // entries the result is 0.
        frameRate = -frameRate;
        frameRate /= Math.max(1, nrFrames);
        return frameRate;
    }

    /**
     * Does this character need to be rendered from right to left (Arabic) or not (Latin).
     *
     * @param ch the Unicode character
     * @return true or false
     */
    public static boolean isRtlChar(char ch) {
        // True only for 0x0590 through 0x07BF inclusive.
        if (ch >= FIRST_RTL_CHAR && ch <= LAST_RTL_CHAR) {
            return true;
        }
        return false;
    }

    /**
     * The Unicode range of characters for right-to-left languages (Arabic, etc.).
     */
    private static final char FIRST_RTL_CHAR = 0x0590;
    private static final char LAST_RTL_CHAR = 0x07BF;
}
