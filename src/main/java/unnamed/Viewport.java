/*
 * Maps between screen (view) and image coordinates for a canvas that can be zoomed and panned.
 * offsetX/offsetY place the image's top-left corner on screen, and zoom is a percentage. pan adds
 * drag distances to dragX/Y, the raw position of the left/top edge, and to roomX/Y, how far the
 * right/bottom edge overhangs the view. snapToThreshold then lines an edge up with the view when
 * it is within 15 pixels, and clampToView keeps the image across the view's centre lines. setZoom
 * keeps the image point under the view centre fixed.
 */
package unnamed;

public final class Viewport
{
    private PaintController host;
    private int zoom = 100;
    private int viewWidth, viewHeight;     // viewport dimensions
    private int offsetX, offsetY;          // view position of the image's top-left corner
    /**
     * drag and room follow pan without snapping, so a snapped edge lets go once the drag moves
     * past the threshold.
     */
    private int dragX, roomX, dragY, roomY;
    private int snapThreshold = 15;

    public Viewport(PaintController host) {
        this.host = host;
        Dispatcher renderer = Dispatcher.getInstance();
        this.viewWidth = renderer.getWidth();
        this.viewHeight = renderer.getHeight();
        reset();
    }

    public final void reset()
    {
     this.zoom = 100;
     this.dragX = 0;
     this.dragY = 0;
     // centerOn overwrites these through clampToView(true); they are set first only as starting
     // values.
     this.roomX = (this.host.getImageData().getWidth() - this.viewWidth);
     this.roomY = (this.host.getImageData().getHeight() - this.viewHeight);
     this.offsetX = 0;
     this.offsetY = 0;
     centerOn(this.host.getImageData().getWidth() / 2, this.host.getImageData().getHeight() / 2);
     snapToThreshold();
    }

    public final boolean pan(int srcX, int srcY, int dstX, int dstY)
    {
     int diffX = dstX - srcX;
     int diffY = dstY - srcY;
     this.dragX += diffX;
     this.roomX = (this.roomX + diffX);
     this.dragY += diffY;
     this.roomY = (this.roomY + diffY);
     snapToThreshold();
     clampToView(false);
     if ((diffX != 0) || (diffY != 0)) {
       return true;
     }
     return false;
    }

    private void snapToThreshold() {
        int x1 = Math.abs(this.dragX);
        int x2 = Math.abs(this.roomX);
        // Example: view 240 wide, image 250 at 100%, dragX -5 and roomX 5. Both distances are 5,
        // so x1 < x2 is false and offsetX becomes 240 - 250 = -10, which lines up the right edges.
        if (Math.min(x1, x2) <= this.snapThreshold) {
            if (x1 < x2) {
                this.offsetX = 0;
            } else {
                this.offsetX = (this.viewWidth - getScaledWidth());
            }
        } else {
            this.offsetX = this.dragX;
        }

        x1 = Math.abs(this.dragY);
        x2 = Math.abs(this.roomY);
        if (Math.min(x1, x2) <= this.snapThreshold) {
            if (x1 < x2) {
                this.offsetY = 0;
            } else {
                this.offsetY = (this.viewHeight - getScaledHeight());
            }
        } else {
            this.offsetY = this.dragY;
        }
    }

    private void clampToView(boolean force) {
        int w2 = this.viewWidth / 2;
        int h2 = this.viewHeight / 2;
        boolean clamped = false;
        // The left edge may not pass the view centre, and the right edge may not fall left of it.
        if (this.offsetX > w2) {
            this.offsetX = w2;
            clamped = true;
        }
        if (this.offsetX + getScaledWidth() < w2) {
            this.offsetX = (w2 - getScaledWidth());
            clamped = true;
        }
        if (this.offsetY > h2) {
            this.offsetY = h2;
            clamped = true;
        }
        if (this.offsetY + getScaledHeight() < h2) {
            this.offsetY = (h2 - getScaledHeight());
            clamped = true;
        }
        // force comes from centerOn. After a clamp or force, drag and room are rebuilt from the
        // final offset so that later pans start from it.
        if ((clamped) || (force)) {
            this.dragX = this.offsetX;
            this.dragY = this.offsetY;
            this.roomX = (this.offsetX + getScaledWidth() - this.viewWidth);
            this.roomY = (this.offsetY + getScaledHeight() - this.viewHeight);
        }
    }

    public final int getZoom() {
        return this.zoom;
    }

    public final void setZoom(int newZoom) {
        if (newZoom != this.zoom) {
            // Image point at the view centre. Example: view 240, offsetX -60, zoom 100 gives (60 +
            // 300) / 2 = 180; at zoom 200, centerOn sets offsetX to -360 + 120 = -240.
            int oldCenterX = (int)(toImageX(0) + toImageX(this.viewWidth)) / 2;
            int oldCenterY = (int)(toImageY(0) + toImageY(this.viewHeight)) / 2;
            this.zoom = newZoom;
            centerOn(oldCenterX, oldCenterY);
            snapToThreshold();
        }
    }

    private void centerOn(int imgX, int imgY) {
        // Integer math that puts image point imgX, scaled by zoom / 100, at the view centre.
        this.offsetX = (-imgX * this.zoom / 100 + this.viewWidth / 2);
        this.offsetY = (-imgY * this.zoom / 100 + this.viewHeight / 2);
        clampToView(true);
    }

    private int getScaledWidth() {
        return this.host.getImageData().getWidth() * this.zoom / 100;
    }

    private int getScaledHeight() {
        return this.host.getImageData().getHeight() * this.zoom / 100;
    }

    public final ImageData getTopLeft()
    {
     return this.host.getImageData();
    }
    
    public final ImageData getBottomRight()
    {
     return this.host.getBackLayer();
    }

    /**
     * Float inverse of scaleX: image = (view - offset) * 100 / zoom.
     */
    public final float toImageX(int viewX)
    {
     return (viewX - this.offsetX) * 100.0F / this.zoom;
    }

    public final float toImageY(int viewY)
    {
     return (viewY - this.offsetY) * 100.0F / this.zoom;
    }

    public final int toViewX(int imageX)
    {
     int offset = this.offsetX;
     int scale = this.zoom;
     return (imageX - offset) * 100 / scale;
    }

    public final int toViewY(int imageY)
    {
     int offset = this.offsetY;
     int scale = this.zoom;
     return (imageY - offset) * 100 / scale;
    }

    public final int scaleX(int coord)
    {
      // Floors, so a point that lands partway into a screen pixel maps to that pixel; zoom 150,
      // coord 3, offset 0 gives 4.5 and then 4.
      return MathUtils.floorToInt(coord * this.zoom / 100.0D + this.offsetX);
    }
    
    public final int scaleY(int coord)
    {
      return MathUtils.floorToInt(coord * this.zoom / 100.0D + this.offsetY);
    }
    
    public final int scaleSize(int coord)
    {
      // Rounds up, so with a positive zoom a positive size never becomes zero; 1 at zoom 50 gives
      // 1.
      return MathUtils.ceilToInt(coord * this.zoom / 100.0D);
    }

    public final int unscaleY(int coord)
    {
      // Reverse scaling, also rounded up: 3 at zoom 200 gives 2.
      return MathUtils.ceilToInt(coord * 100.0D / this.zoom);
    }

}
