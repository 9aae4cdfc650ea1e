/*
 * Holds one brush: its ARGB colour, size, shape, stamp spacing and a rotation step. The tinted
 * pixel array is built lazily through BrushRenderer. Every setter that changes colour, alpha, size
 * or shape drops it, so the next getPixels rebuilds it, while spacing changes keep it. The copy
 * methods go through those same setters, so the cache rule still holds.
 */
package unnamed;

public final class BrushSettings {
    private int color;
    private int size;
    private BrushShape shape;
    /**
     * Null until getPixels builds it, and cleared whenever the colour, size or shape it depends on
     * changes.
     */
    private int[] pixelCache;
    private int spacing;
    private boolean updating;
    private CanvasSize dynamics;
    /**
     * Rotation step in the range 0..14, advanced only for third-tier shapes.
     */
    private int step;

    public BrushSettings() {
        this.color = -16777216;
        this.size = 12;
        this.shape = BrushShape.DEFAULT;
        this.spacing = 6;
        this.dynamics = new CanvasSize();
        this.step = 0;
    }

    /**
     * Starts from the defaults and then overrides them; here spacing becomes 10 rather than 6.
     */
    public BrushSettings(int color, int size, int step, BrushShape shape) {
        this.color = -16777216;
        this.size = 12;
        this.shape = BrushShape.DEFAULT;
        this.spacing = 6;
        this.dynamics = new CanvasSize();
        this.step = 0;
        this.color = color;
        this.size = size;
        this.spacing = 10;
        this.shape = shape;
        this.step = step;
    }

    public final int getAngle() {
        // Fifteen steps make a full turn at 24 degrees each, so step 14 gives 336.
        return 360 * this.step / 15;
    }

    /**
     * Counts from 0 to 14 and then wraps to 0. Shapes of any other tier keep their step unchanged.
     */
    public final synchronized void advanceStep() {
        if(this.shape.getTier() == Tier.third) {
            ++this.step;
            if(this.step == 15) {
                this.step = 0;
            }
        }

    }

    public final Tier getStepMode() {
        return this.shape.getTier();
    }

    public final boolean usesStrokeLayer() {
        return this.shape.usesStrokeLayer();
    }

    public final int[] getPixels() {
        if(this.pixelCache == null) {
            this.pixelCache = BrushRenderer.getBrushPixels(this);
        }

        return this.pixelCache;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getRgb() {
        return this.color & 16777215;
    }

    public final int getSize() {
        return this.size;
    }

    public final BrushShape getShape() {
        return this.shape;
    }

    public final int getAlpha() {
        return this.color >>> 24;
    }

    public final void setAlpha(int alpha) {
        if(alpha != this.getAlpha()) {
            this.color &= 16777215;
            // The shift keeps only the low 8 bits of alpha and places them in the top byte.
            this.color |= alpha << 24;
            this.pixelCache = null;
        }

    }

    public final void setColor(int color) {
        if(this.color != color) {
            this.color = color;
            this.pixelCache = null;
        }

    }

    public final void setRgb(int rgb) {
        int newRgb = rgb & 16777215;
        if((this.color & 16777215) != newRgb) {
            // Keeps the old alpha byte and swaps in the new low 24 bits.
            int alpha = this.color & -16777216;
            this.color = newRgb;
            this.color |= alpha;
            this.pixelCache = null;
        }

    }

    public final void setSize(int size) {
        if(this.size != size) {
            this.size = size;
            this.pixelCache = null;
        }

    }

    public final void setShape(BrushShape shape) {
        if(this.shape != shape) {
            this.shape = shape;
            this.pixelCache = null;
        }

    }

    public final int getSpacing() {
        return this.spacing;
    }

    public final float getRadius() {
        // Spacing is treated as a percentage of size: 10 percent of 12 gives 1.2. Any result below
        // 0.1 is raised to 0.1.
        float radius = (float)(this.spacing * this.size) / 100.0F;
        if(radius < 0.1F) {
            radius = 0.1F;
        }

        return radius;
    }

    public final void setSpacing(int spacing) {
        // Values outside 5..300, or equal to the current spacing, are ignored silently.
        if(spacing >= 5 && spacing <= 300 && spacing != this.spacing) {
            this.spacing = spacing;
        }

    }

    /**
     * Copies everything except the RGB part of the colour, so this brush keeps its own hue.
     */
    public final void copyFrom(BrushSettings other) {
        this.updating = true;

        try {
            this.setSize(other.size);
            this.setShape(other.shape);
            this.setSpacing(other.spacing);
            this.setAlpha(other.getAlpha());
        } finally {
            this.updating = false;
        }

    }

    public final void copyFromWithColor(BrushSettings other) {
        this.updating = true;

        try {
            this.setSize(other.size);
            this.setShape(other.shape);
            this.setSpacing(other.spacing);
            this.setColor(other.color);
        } finally {
            this.updating = false;
        }

    }

    /**
     * The step and dynamics are not compared, which matches the fields hashCode uses.
     */
    public final boolean equals(Object obj) {
        if(obj == null) {
            return false;
        } else if(this.getClass() != obj.getClass()) {
            return false;
        } else {
            BrushSettings other = (BrushSettings)obj;
            if(this.color != other.color) {
                return false;
            } else if(this.size != other.size) {
                return false;
            } else if(this.shape != other.shape) {
                return false;
            } else if(this.spacing != other.spacing) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        int hash = 5;
        hash = 79 * hash + this.color;
        hash = 79 * hash + this.size;
        // Requires a non-null shape.
        hash = 79 * hash + this.shape.hashCode();
        hash = 79 * hash + this.spacing;
        return hash;
    }
}
