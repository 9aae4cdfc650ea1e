/*
 * Holds a mutable width and height pair with value equality. Two sizes are equal when both fields
 * match, and hashCode mixes the two fields so that equal sizes hash alike.
 */
package unnamed;

public final class LayoutSize {
    public LayoutSize() {
    }

    public LayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String toString() {
        return "width = " + this.width + " height = " + this.height;
    }

    public final int hashCode() {
        // For example, width 2 and height 3 give 71 * 215 + 3 = 15268.
        int hash = 71 * (213 + this.width) + this.height;
        return hash;
    }

    /**
     * A non-LayoutSize argument or null is not equal.
     */
    public final boolean equals(Object other) {
        return other instanceof LayoutSize && ((LayoutSize)other).width == this.width && ((LayoutSize)other).height == this.height ? true : false;
    }

    private int width;
    private int height;
}
