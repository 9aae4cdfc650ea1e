/*
 * Paints brush strokes into an off-screen stroke layer (backPixels) and blends that layer into the
 * visible pixel layer when a stroke ends. Callers run beginStroke, then any number of
 * continueStroke calls, then finishStroke. Input points are smoothed into quadratic curves through
 * consecutive midpoints, and brush dabs are placed along them about one brush radius apart. Each
 * dab in stamp raises the alpha in the back layer and writes the brush colour there. After
 * initHistory, each dab's area is reported to the UndoManager, and dirtyRect is reset after each
 * segment so callers know which area to redraw.
 */
package unnamed;

public final class PaintSurface implements ImageSource, ImageListener, ImageProvider {
    private ImageData layer;
    private ImageData backLayer;
    private int width;
    private int height;
    private int[] pixels;
    private int[] backPixels;
    /**
     * Holds the current dab's mask alpha, row-major by brushDiameter, so brushDiameterSq must not
     * exceed 4096 (diameter at most 64).
     */
    private int[] stampBuffer = new int[4096];
    /**
     * Zero-filled array that stamp copies over stampBuffer to clear it before each dab.
     */
    private int[] emptyStamp = new int[4096];
    /**
     * Integer position of the last dab; beginStroke sets it to -1000 so the first dab always
     * passes isClearOfLast and strokeSegment skips its spacing search.
     */
    private int lastX;
    private int lastY;
    /**
     * Bounds of the raw input points of the current stroke; finishStroke uses them to limit the
     * blend.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    private UndoManager strokeHistory;
    private BrushSettings brush;
    private int brushDiameter;
    private int brushDiameterSq;
    private int brushColor;
    private int brushOpacity;
    private boolean hardEdge = false;
    /**
     * The last two recorded input points, which are the newest and the one before it;
     * continueStroke needs both to build a curve.
     */
    private Point2F lastPoint;
    private Point2F prevPoint;
    /**
     * Set to false while finishStroke reuses continueStroke, so the final point is not recorded
     * and lastPoint stays usable for the closing segment.
     */
    private boolean recordPoints = true;
    /**
     * One shared rectangle that each updateDirtyRect call overwrites; getDirtyRect hands out this
     * same object.
     */
    private DirtyRect dirtyRect = new DirtyRect();

    public PaintSurface(int width, int height, int fillColor) {
        setSize(width, height, fillColor);
    }

    public PaintSurface(ImageBuffer buffer) {
        onImageReady(buffer);
    }

    /**
     * Until this is called, no dabs are recorded and undo and redo return false.
     */
    public final void initHistory() {
        strokeHistory = UndoManager.getInstance();
        strokeHistory.setSource(layer);
    }

    public final void setSize(int width, int height, int fillColor) {
        setLayer(new ImageData(new int[(width * height)], width, height));
        fill(fillColor);
    }

    /**
     * A new, empty back layer is allocated each time, so stroke data not yet blended is lost.
     */
    private void setLayer(ImageData layer) {
        this.width = layer.getWidth();
        this.height = layer.getHeight();
        this.layer = layer;
        this.layer.setOpaque(true);
        this.pixels = this.layer.getPixels();
        this.backPixels = new int[(this.width * this.height)];
        this.backLayer = new ImageData(this.backPixels, this.width, this.height);
        if (strokeHistory != null) {
            strokeHistory.setSource(this.layer);
        }
    }

    public final void onImageReady(ImageBuffer buffer) {
        setLayer(new ImageData(buffer));
    }

    /**
     * Only records the start point and caches brush values; no dab is painted until continueStroke
     * or finishStroke.
     */
    public final void beginStroke(float x, float y, BrushSettings brush) {
        this.brush = brush;
        this.lastX = -1000;
        this.lastY = -1000;
        this.minX = x;
        this.maxX = x;
        this.minY = y;
        this.maxY = y;
        this.hardEdge = brush.getShape().isHard();
        this.brushDiameter = brush.getSize();
        this.brushDiameterSq = this.brushDiameter * this.brushDiameter;
        this.brushColor = brush.getRgb();
        this.brushOpacity = brush.getAlpha();
        this.lastPoint = null;
        this.prevPoint = null;
        pushPoint(x, y);
    }

    private void pushPoint(float x, float y) {
        if (this.recordPoints) {
            this.prevPoint = this.lastPoint;
            this.lastPoint = new Point2F(x, y);
        }
    }

    private void expandStrokeBounds(float x, float y) {
        if (x < this.minX) {
            this.minX = x;
        }
        if (x > this.maxX) {
            this.maxX = x;
        }
        if (y < this.minY) {
            this.minY = y;
        }
        if (y > this.maxY) {
            this.maxY = y;
        }
    }

    /**
     * The first call after beginStroke has no prevPoint and draws a straight line from the start
     * to the midpoint. Later calls draw a quadratic from mid(prev, last), with last as the control
     * point, to mid(last, new), so adjacent curves meet at the midpoints.
     */
    public final void continueStroke(float x, float y) {
        if (this.prevPoint != null) {
            // Smooth the stroke with a quadratic curve between the midpoints around the last point
            float mid1X = (this.prevPoint.x + this.lastPoint.x) / 2.0f;
            float mid1Y = (this.prevPoint.y + this.lastPoint.y) / 2.0f;
            float mid2X = (this.lastPoint.x + x) / 2.0f;
            float mid2Y = (this.lastPoint.y + y) / 2.0f;
            float lastPx = this.lastPoint.x;
            float lastPy = this.lastPoint.y;
            float quadEndY = mid2Y;
            float quadEndX = mid2X;
            float quadCtrlY = lastPy;
            float quadCtrlX = lastPx;
            float quadStartY = mid1Y;
            float quadStartX = mid1X;
            float length;
            if ((length = MathUtils.distance(quadStartX, quadStartY, quadCtrlX, quadCtrlY) + MathUtils.distance(quadEndX, quadEndY, quadCtrlX, quadCtrlY)) != 0.0f) {
                float radius = this.brush.getRadius();
                float dx0 = quadCtrlX - quadStartX;
                float dx1 = quadEndX - quadCtrlX;
                float dy0 = quadCtrlY - quadStartY;
                float dy1 = quadEndY - quadCtrlY;
                // For example, length 8 and radius 4 give ceil(4.4) = 5, tripled to 15, so 16
                // points are sampled.
                int steps = (int) Math.ceil(2.2 * length / radius);
                if (radius >= 2.0f) {
                    steps *= 3;
                }
                int stepsSq = steps * steps;
                for (int t = 0; t <= steps; t++) {
                    int tt = t;
                    int tSq = t * tt;
                    int inv;
                    int invSq = (inv = steps - tt) * inv;
                    int cross = tt * 2 * inv;
                    // Integer form of B = ((n-t)^2 P0 + 2t(n-t) P1 + t^2 P2) / n^2; t = 0 gives
                    // the start and t = n gives the end.
                    float sumX = (quadStartX * invSq) + (cross * quadCtrlX) + (tSq * quadEndX);
                    float sumY = (quadStartY * invSq) + (cross * quadCtrlY) + (tSq * quadEndY);
                    float bx = sumX / stepsSq;
                    float by = sumY / stepsSq;
                    // Dense samples are thinned so that dabs land at least one radius from the
                    // previous dab.
                    if (isClearOfLast(bx, by)) {
                        int angle = 0;
                        if (this.brush.getStepMode() == Tier.second) {
                            // Orient the stamp along the curve's tangent
                            float tx = ((inv * 2) * dx0) + ((tt * 2) * dx1);
                            float ty = ((inv * 2) * dy0) + ((tt * 2) * dy1);
                            float ux = tx / stepsSq;
                            float uy = ty / stepsSq;
                            float mag = (float) Math.sqrt((ux * ux) + (uy * uy));
                            angle = MathUtils.angleFromSinCos(uy / mag, ux / mag);
                        }
                        stamp(bx, by, this.brush, angle);
                    }
                }
            }
            // A quadratic lies inside the triangle of its three points, so this box covers the
            // whole curve. It is updated even when the length is zero.
            updateDirtyRect(Math.min(quadStartX, Math.min(quadCtrlX, quadEndX)), Math.min(quadStartY, Math.min(quadCtrlY, quadEndY)), Math.max(quadStartX, Math.max(quadCtrlX, quadEndX)), Math.max(quadStartY, Math.max(quadCtrlY, quadEndY)));
        } else {
            if (this.strokeHistory != null) {
                // Commits history once per stroke, when the first segment is drawn.
                this.strokeHistory.commit();
            }
            float midX = (this.lastPoint.x + x) / 2.0f;
            float midY = (this.lastPoint.y + y) / 2.0f;
            strokeSegment(this.lastPoint.x, this.lastPoint.y, midX, midY);
            updateDirtyRect(this.lastPoint.x, this.lastPoint.y, midX, midY);
        }
        // Midpoints and control points lie between input points, so raw inputs are enough for the
        // stroke bounds.
        expandStrokeBounds(x, y);
        pushPoint(x, y);
    }

    public final void finishStroke(float x, float y) {
        this.recordPoints = false;
        try {
            // Draws the curve up to mid(last, x) without recording x.
            continueStroke(x, y);
        } finally {
            this.recordPoints = true;
        }
        float midX = (this.lastPoint.x + x) / 2.0f;
        float midY = (this.lastPoint.y + y) / 2.0f;
        // Closes the stroke with a straight line from that midpoint to the end point.
        strokeSegment(midX, midY, x, y);
        // The copy is needed because updateDirtyRect overwrites the rectangle; the two are then
        // joined so the result covers both the last curve and the closing line.
        DirtyRect saved = new DirtyRect(this.dirtyRect);
        updateDirtyRect(midX, midY, x, y);
        DirtyRect current = this.dirtyRect;
        DirtyRect before = saved;
        DirtyRect after = current;
        after.top = Math.min(before.top, after.top);
        after.bottom = Math.max(before.bottom, after.bottom);
        after.left = Math.min(before.left, after.left);
        after.right = Math.max(before.right, after.right);
        expandStrokeBounds(x, y);
        if (this.brush.usesStrokeLayer()) {
            // Blend the stroke layer onto the image within the stroke's bounds and clear it
            // For example, size 10 gives margin 6, so minX 3 gives left -3, which is clamped to 0.
            int margin = (this.brush.getSize() / 2) + 1;
            int left = (((int) this.minX) - margin);
            int top = (((int) this.minY) - margin);
            int right = ((int) this.maxX) + margin + 1;
            int bottom = ((int) this.maxY) + margin + 1;
            int x0 = left < 0 ? 0 : left;
            int y0 = top < 0 ? 0 : top;
            int x1 = right >= this.width ? this.width - 1 : right;
            int y1 = bottom >= this.height ? this.height - 1 : bottom;
            int rowIndex = (y0 * this.width) + x0;
            for (int py = y0; py <= y1; py++) {
                int idx = rowIndex;
                for (int px = x0; px <= x1; px++) {
                    int backPixel;
                    // Empty back pixels are skipped, so only painted pixels change.
                    if ((backPixel = this.backPixels[idx]) != 0) {
                        int pixel = this.pixels[idx];
                        int srcA = backPixel >>> 24;
                        int srcR = (backPixel >> 16) & 255;
                        int srcG = (backPixel >> 8) & 255;
                        int srcB = backPixel & 255;
                        int dstR = (pixel >> 16) & 255;
                        int dstG = (pixel >> 8) & 255;
                        int dstB = pixel & 255;
                        // Moves each channel from dst toward src by srcA/256; for example, dst
                        // 200, src 100 and alpha 128 give 200 - 50 = 150.
                        this.pixels[idx] = ((dstR - (((dstR - srcR) * srcA) >> 8)) << 16) | ((dstG - (((dstG - srcG) * srcA) >> 8)) << 8) | (dstB - (((dstB - srcB) * srcA) >> 8));
                        // Clears the back layer so the next stroke starts empty.
                        this.backPixels[idx] = 0;
                    }
                    idx++;
                }
                rowIndex += this.width;
            }
        }
    }

    /**
     * Places dabs along a straight line at steps of one radius, starting one radius away from the
     * last dab.
     */
    private void strokeSegment(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        // A zero-length segment gets at most one dab, and only if it is clear of the last dab.
        if (absDx == 0.0f && absDy == 0.0f) {
            BrushSettings localBrush = this.brush;
            int angle = 0;
            BrushSettings brushCopy = localBrush;
            float endY = y1;
            float endX = x1;
            if (this.isClearOfLast(endX, endY)) {
                this.stamp(endX, endY, brushCopy, angle);
            }
            return;
        }
        float length = (float) Math.sqrt((absDx * absDx) + (absDy * absDy));
        int angle = 0;
        if (this.brush.getStepMode() == Tier.second) {
            angle = MathUtils.angleFromSinCos(dy / length, dx / length);
        }
        float radius = this.brush.getRadius();
        float curX = x0;
        float curY = y0;
        float stepX = (dx * radius) / length;
        float stepY = (dy * radius) / length;
        if (this.lastX >= 0) {
            // Start where the segment leaves the circle of brush spacing around the last stamp
            float fromLastX = x0 - this.lastX;
            float fromLastY = y0 - this.lastY;
            // Solves |P0 + t*d - last|^2 = r^2, a quadratic in t, for the point where the line
            // leaves the spacing circle.
            float segA = (dx * dx) + (dy * dy);
            float segB = 2.0f * ((dx * fromLastX) + (dy * fromLastY));
            float disc;
            if ((disc = (segB * segB) - ((4.0f * segA) * (((fromLastX * fromLastX) + (fromLastY * fromLastY)) - (radius * radius)))) >= 0.0f) {
                float root = (float) Math.sqrt(disc);
                float t;
                // Uses the nearer root unless it lies behind x0.
                if ((t = (-segB - root) / (2.0f * segA)) < 0.0f) {
                    t = (-segB + root) / (2.0f * segA);
                }
                // The whole segment lies within the spacing circle, so nothing is painted.
                if (t > 1.0f) {
                    return;
                }
                if (t >= 0.0f) {
                    curX = x0 + (t * dx);
                    curY = y0 + (t * dy);
                    float remX = x1 - curX;
                    float remY = y1 - curY;
                    length = (float) Math.sqrt((remX * remX) + (remY * remY));
                }
            }
        }
        // Length 10 and radius 3 give 3 steps, so dabs land at 0, 3, 6 and 9.
        int steps = (int) (length / radius);
        for (int s = 0; s <= steps; s++) {
            stamp(curX, curY, this.brush, angle);
            curX += stepX;
            curY += stepY;
        }
    }

    /**
     * Replaces the rectangle rather than extending it. For example, size 10 over x 3.5 to 7.2
     * gives a margin of 7, so left is -4 and right is 15.
     */
    private void updateDirtyRect(float x1, float y1, float x2, float y2) {
        int margin = (this.brush.getSize() / 2) + 2;
        int left = (int) Math.min(x1, x2);
        int right = (int) Math.ceil(Math.max(x1, x2));
        int top = (int) Math.min(y1, y2);
        int bottom = (int) Math.ceil(Math.max(y1, y2));
        int l = left - margin;
        int r = right + margin;
        int t = top - margin;
        int b = bottom + margin;
        this.dirtyRect.left = l;
        this.dirtyRect.right = r;
        this.dirtyRect.top = t;
        this.dirtyRect.bottom = b;
    }

    private boolean isClearOfLast(float x, float y) {
        float dx = x - this.lastX;
        float dy = y - this.lastY;
        float radius;
        // A point exactly one radius away counts as clear.
        if ((dx * dx) + (dy * dy) >= (radius = this.brush.getRadius()) * radius) {
            return true;
        }
        return false;
    }

    /**
     * The dab's top-left corner is at (ix - half, iy - half). The fractional offset is applied by
     * mixing each mask pixel with its left, upper and diagonal neighbours, so the loops run one
     * row and one column past the mask.
     */
    private void stamp(float x, float y, BrushSettings brush, int angle) {
        int ix = (int) x;
        int iy = (int) y;
        float fx = x - ix;
        float fy = y - iy;
        // Bilinear weights (scaled by 1024) for the sub-pixel position
        int wDiag = (int) (1024.0f * fx * fy);
        // For example, fx 0.25 and fy 0.5 give 128, 128, 384 and 384, which add up to 1024.
        int wLeft = (int) (1024.0f * fx * (1.0f - fy));
        int wUp = (int) ((1.0f - fx) * 1024.0f * fy);
        int wCenter = (int) ((1.0f - fx) * 1024.0f * (1.0f - fy));
        // Spacing is measured from this truncated position, not from the exact float point.
        this.lastX = ix;
        this.lastY = iy;
        int halfSize = this.brushDiameter >>> 1;
        if (this.strokeHistory != null) {
            this.strokeHistory.updateLast(ix, iy, this.brushDiameter);
        }
        // rowStart and rowEnd mark the current image row, so dab pixels past the left or right
        // edge are dropped instead of wrapping onto another row.
        int rowBackIndex = ((iy - halfSize) * this.width) + ix - halfSize;
        int rowStart = (iy - halfSize) * this.width;
        int rowEnd = rowStart + this.width;
        int stampIndex = 0;
        // In this mode the brush supplies the angle and advances itself, replacing any tangent
        // angle passed in.
        if (brush.getStepMode() == Tier.third) {
            angle = brush.getAngle();
            brush.advanceStep();
        }
        int[] pixelData = brush.getPixels();
        int rotated = angle != 0 ? 1 : 0;
        float halfBrush = this.brushDiameter / 2.0f;
        float halfBrushSq = halfBrush * halfBrush;
        int originY = 0;
        int originX = 0;
        float sinA = 0.0f;
        float cosA = 0.0f;
        int cos1024 = 0;
        int sin1024 = 0;
        if (rotated != 0) {
            double rad;
            // Degrees are negated and turned into radians, with sine and cosine kept as values
            // times 1024.
            sinA = (float) Math.sin((rad = (-Math.PI * angle) / 180.0d));
            cosA = (float) Math.cos(rad);
            sin1024 = (int) (sinA * 1024.0f);
            cos1024 = (int) (cosA * 1024.0f);
        }
        int[] backBuf = this.backPixels;
        int centre = (int) (halfBrush * 1024.0f);
        int span = this.brushDiameterSq;
        int[] copyDest = this.stampBuffer;
        System.arraycopy(this.emptyStamp, 0, copyDest, 0, span);
        for (int row = 0; row <= this.brushDiameter; row++) {
            float rowY = row - halfBrush;
            float sq = halfBrushSq - (rowY * rowY);
            // Columns are limited to the circle's chord plus 2, clamped to 0 through diameter. For
            // diameter 10, row 0 covers columns 3 to 7, and row 5 covers columns 0 to 10. Entries
            // left unvisited stay zero from the clear.
            int halfChord = (int) Math.sqrt(sq) + 2;
            int colStart;
            if ((colStart = ((int) halfBrush) - halfChord) < 0) {
                colStart = 0;
            }
            int colEnd;
            if ((colEnd = halfChord + ((int) halfBrush)) > this.brushDiameter) {
                colEnd = this.brushDiameter;
            }
            if (rotated != 0) {
                // Maps each output pixel back into the mask by rotating about the centre in fixed
                // point; shifting by 20 removes both factors of 1024.
                originX = -((int) (rowY * sinA * 1024.0f)) + centre;
                originY = (int) (rowY * cosA * 1024.0f) + centre;
            }
            int backAt = rowBackIndex + colStart;
            int stampAt = stampIndex + colStart;
            for (int col = colStart; col <= colEnd; col++) {
                int sample = 0;
                if (rotated != 0) {
                    int tx;
                    int srcX = ((tx = (col << 10) - centre) * cos1024 >> 20) + (originX >> 10);
                    int srcY;
                    if ((srcY = (tx * sin1024 >> 20) + (originY >> 10)) >= 0 && srcY < this.brushDiameter && srcX >= 0 && srcX < this.brushDiameter) {
                        // Keeps only the mask's alpha byte and takes the colour from the brush.
                        sample = (pixelData[(srcY * this.brushDiameter) + srcX] & -16777216) | this.brushColor;
                    }
                } else if (col < this.brushDiameter && row < this.brushDiameter) {
                    sample = pixelData[stampAt];
                } else {
                    sample = 0;
                }
                int alpha = sample >>> 24;
                if (col < this.brushDiameter && row < this.brushDiameter) {
                    // Stored here because later columns and rows read their left and upper
                    // neighbours from this buffer, so the row-then-column order matters.
                    copyDest[stampAt] = alpha;
                }
                if (backAt >= 0 && backAt < backBuf.length && backAt >= rowStart && backAt < rowEnd) {
                    int weighted = 0;
                    if (col > 0) {
                        if (row > 0) {
                            weighted = 0 + (wDiag * copyDest[(stampAt - this.brushDiameter) - 1]);
                        }
                        if (row < this.brushDiameter) {
                            weighted += wLeft * copyDest[stampAt - 1];
                        }
                    }
                    if (row > 0 && col < this.brushDiameter) {
                        weighted += wUp * copyDest[stampAt - this.brushDiameter];
                    }
                    if (row < this.brushDiameter && col < this.brushDiameter) {
                        weighted += wCenter * alpha;
                    }
                    int value;
                    // Rounds the weighted sum; the increment that follows maps full coverage 255
                    // to 256, so the shift by 8 then keeps it whole.
                    if ((value = (weighted + 512) >> 10 & 255) > 0) {
                        value++;
                        int oldAlpha = backBuf[backAt] >>> 24;
                        // Alpha only rises, never falls. Soft edges move it toward brushOpacity:
                        // opacity 200, old 100 and value 128 add 50, giving 150. Hard edges set it
                        // to the dab's coverage where that is higher.
                        if (this.brushOpacity > oldAlpha) {
                            int add;
                            if (!this.hardEdge || value <= oldAlpha) {
                                add = ((this.brushOpacity - oldAlpha) * value) >> 8;
                            } else {
                                add = (value - oldAlpha) - 1;
                            }
                            if (add > 0) {
                                backBuf[backAt] = ((oldAlpha + add) << 24) | this.brushColor;
                            }
                        }
                    }
                }
                backAt++;
                stampAt++;
            }
            rowStart += this.width;
            rowEnd += this.width;
            rowBackIndex += this.width;
            stampIndex += this.brushDiameter;
        }
    }

    /**
     * Row-major lookup with no range check, so x and y must be inside the this.
     */
    public final int getPixel(int x, int y) {
        return this.pixels[(this.width * y) + x];
    }

    /**
     * Overwrites every pixel of the visible layer; the back layer is left as it is.
     */
    public final void fill(int color) {
        int count = this.width * this.height;
        for (int index = 0; index < count; index++) {
            this.pixels[index] = color;
        }
    }

    public final boolean undo() {
        if (this.strokeHistory != null) {
            return this.strokeHistory.undo();
        }
        return false;
    }

    public final boolean redo() {
        if (this.strokeHistory != null) {
            return this.strokeHistory.redo();
        }
        return false;
    }

    /**
     * Empties the stroke history through clear.
     */
    public final void commitHistory() {
        if (this.strokeHistory != null) {
            this.strokeHistory.clear();
        }
    }

    /**
     * Returns the live rectangle, which later strokes overwrite.
     */
    public final DirtyRect getDirtyRect() {
        return this.dirtyRect;
    }

    public final ImageBuffer getImage() {
        return this.layer;
    }

    public final ImageData getImageData() {
        return this.layer;
    }

    public final ImageData getBackLayer() {
        return this.backLayer;
    }
}
