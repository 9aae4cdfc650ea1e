/*
 * Paints a cell with a fill band and highlight strips, laid out by a scroll bar's direction and
 * sized by its arrow size. paint first picks the pressed or normal colour, stores it in the insets
 * and lets the superclass paint. It then draws the band and the edge strips. Direction 1 or 3
 * gives horizontal strips plus a side strip, and direction 0 or 2 gives a top or bottom strip plus
 * a left strip. The start and end bounds add a closing strip only when the cell's far edge lands
 * exactly on them.
 */
package unnamed;

final class ArrowButton extends ColorSwatch {
    private final ScrollBar scrollBar;
    private final boolean filled;
    private final boolean pressed;
    private final ComponentInsets pressedColor;
    private final ComponentInsets normalColor;
    private final ComponentInsets highlightColor;
    private final int inset;
    private final LayoutSize startBound;
    private final LayoutSize endBound;
    private final int edgeOffset;

    ArrowButton(Scrollable target, String s, ScrollBar scrollBar, boolean filled, boolean pressed, ComponentInsets pressedColor, ComponentInsets normalColor, ComponentInsets highlightColor, int inset, LayoutSize startBound, LayoutSize endBound, int edgeOffset) {
        super(s);
        this.scrollBar = scrollBar;
        this.filled = filled;
        this.pressed = pressed;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.inset = inset;
        this.startBound = startBound;
        this.endBound = endBound;
        this.edgeOffset = edgeOffset;
    }

    public final void paint(Context surface) {
        // The thickness of every strip drawn below.
        int thickness = this.scrollBar.getArrowSize();
        // The fill band is twice the strip thickness, or three times when the cell is filled and
        // pressed. For example, thickness 2 gives a band of 4, or 6 when pressed.
        int major = thickness << 1;
        int segmentLength = this.scrollBar.getDirection();
        if(this.filled && this.pressed) {
            major = thickness * 3;
            // The chosen colour goes into the insets before super.paint and is read back below to
            // draw the fill band.
            this.getInsets().setColor(this.pressedColor.getColor());
        } else {
            this.getInsets().setColor(this.normalColor.getColor());
        }

        super.paint(surface);
        // An unfilled cell is overdrawn with colour 0 across its whole area before any strips are
        // drawn.
        if(!this.filled) {
            surface.setColor(0);
            surface.fillRect(this.getLeft(), this.getTop(), this.getWidth(), this.getHeight(), (byte)47);
        }

        surface.setColor(this.getInsets().getColor());
        // Directions 1 and 3 take this branch, and 0 and 2 take the else branch.
        if(segmentLength != 0 && segmentLength != 2) {
            if(this.filled) {
                surface.fillRect(this.getLeft(), this.getTop() + thickness, this.getWidth(), major);
            }

            surface.setColor(this.highlightColor.getColor());
            surface.fillRect(this.getLeft(), this.getTop(), this.getWidth(), thickness);
            int primary;
            // primary is the cell's bottom measured against the start bound: getY() + getHeight()
            // - edgeOffset. When it equals the bound's height, a closing strip is drawn on that
            // edge. For example, y 10, height 20 and offset 2 give 28.
            if((primary = this.getY() - this.edgeOffset + this.getHeight()) == this.startBound.getHeight()) {
                surface.fillRect(this.getLeft(), primary + this.edgeOffset + this.getParentTop() - thickness, this.getWidth(), thickness);
            }

            // A second bottom strip is drawn when the end bound is shorter than the start bound
            // and the cell ends exactly at the end bound's height.
            if(this.endBound.getHeight() < this.startBound.getHeight() && this.getY() + this.getHeight() == this.endBound.getHeight()) {
                surface.fillRect(this.getLeft(), this.getTop() + this.getHeight() - thickness, this.getWidth(), thickness);
            }

            // && binds tighter than ||. So the strip goes on the left for direction 1 when not
            // inverted, or direction 3 when inverted, and otherwise on the right.
            if(!this.scrollBar.isInverted() && segmentLength == 1 || this.scrollBar.isInverted() && segmentLength == 3) {
                surface.fillRect(this.getLeft(), this.getTop(), thickness, this.getHeight());
            } else {
                surface.fillRect(this.getLeft() + this.getWidth() - thickness, this.getTop(), thickness, this.getHeight());
            }

        } else {
            // Direction 0 fills below the top strip and highlights the top and left edges.
            // Direction 2 fills up from the bottom and highlights the bottom and left edges.
            if(segmentLength == 0) {
                if(this.filled) {
                    surface.fillRect(this.getLeft(), this.getTop() + thickness, this.getWidth(), major);
                }

                surface.setColor(this.highlightColor.getColor());
                surface.fillRect(this.getLeft(), this.getTop(), this.getWidth(), thickness);
                surface.fillRect(this.getLeft(), this.getTop(), thickness, this.getHeight());
            } else {
                if(this.filled) {
                    surface.fillRect(this.getLeft(), this.getTop() + this.getHeight() - major, this.getWidth(), major);
                }

                surface.setColor(this.highlightColor.getColor());
                surface.fillRect(this.getLeft(), this.getTop() + this.getHeight() - thickness, this.getWidth(), thickness);
                surface.fillRect(this.getLeft(), this.getTop(), thickness, this.getHeight());
            }

            int secondary;
            // This is the same closing-edge test as the vertical case, done on the x axis with
            // inset as the offset.
            if((secondary = this.getX() - this.inset + this.getWidth()) == this.startBound.getWidth()) {
                surface.fillRect(secondary + this.inset + this.getParentLeft() - thickness, this.getTop(), thickness, this.getHeight());
            }

            if(this.endBound.getWidth() < this.startBound.getWidth() && this.getX() + this.getWidth() == this.endBound.getWidth()) {
                surface.fillRect(this.getLeft() + this.getWidth() - thickness, this.getTop(), thickness, this.getHeight());
            }

        }
    }
}
