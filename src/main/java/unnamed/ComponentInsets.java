package unnamed;

/**
 * The look of a component in one state: padding and margin per side (0 top, 1 left, 2 bottom,
 * 3 right), background colour and alpha, text colour, font, border, text alignment and an optional
 * background painter. As a painter it fills an area with its own background.
 */
public class ComponentInsets implements ActionListener {
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];
    private int color = 0xFFFFFF;
    private int alpha;
    private int textColor;
    private DrawHandle font;
    private Border border;
    private int anchor = 1;
    private ActionListener painter;

    /** Padding of one side. */
    public int getInset(int side) {
        return padding[side];
    }

    /** Padding of one side, with left and right swapped for right-to-left. */
    public int getInset(boolean rtl, int side) {
        return padding[rtl && (side & 1) == 1 ? 4 - side : side];
    }

    /** Margin of one side, with left and right swapped for right-to-left. */
    public int getOuterInset(boolean rtl, int side) {
        return margin[rtl && (side & 1) == 1 ? 4 - side : side];
    }

    public int getMargin(int side) {
        return margin[side];
    }

    /** Sets the padding: top, bottom, left, right. */
    public void setInsets(int top, int bottom, int left, int right) {
        set(padding, top, bottom, left, right);
    }

    /** Sets the margin: top, bottom, left, right. */
    public void setMargin(int top, int bottom, int left, int right) {
        set(margin, top, bottom, left, right);
    }

    private static void set(int[] a, int top, int bottom, int left, int right) {
        a[0] = top;
        a[1] = left;
        a[2] = bottom;
        a[3] = right;
    }

    /** Padding of one side. */
    public void setSpacing(int side, int px) {
        padding[side] = px;
    }

    /** Margin of one side. */
    public void setMargin(int side, int px) {
        margin[side] = px;
    }

    /** Background colour. */
    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
    }

    public void setColor(int rgb, boolean override) {
        setColor(rgb);
    }

    public int getColor() {
        return color;
    }

    /** Background opacity, 0 transparent .. 255 opaque. */
    public void setAlpha(int alpha) {
        this.alpha = alpha & 0xFF;
    }

    public void setAlpha(int alpha, boolean override) {
        setAlpha(alpha);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int rgb) {
        textColor = rgb;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public Border getBorder() {
        return border;
    }

    public void setFont(DrawHandle font) {
        this.font = font;
    }

    public void setFont(DrawHandle font, boolean override) {
        setFont(font);
    }

    /** The font; null means the component's normal font or the default font. */
    public DrawHandle getFont() {
        return font;
    }

    /** Text alignment: 1 left, 3 right, 4 centre. */
    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getAnchor() {
        return anchor;
    }

    /** The background painter: the one set through setPainter, else this style itself. */
    public ActionListener getPainter() {
        return painter != null ? painter : this;
    }

    public void setPainter(ActionListener painter) {
        this.painter = painter;
    }

    /** Fills the area with the background colour at the background alpha. */
    public void paint(Context g, Clip area) {
        if (alpha == 0) {
            return;
        }
        g.setColor(color);
        LayoutSize s = area.getSize();
        if (alpha == 255) {
            g.fillRect(area.getX(), area.getY(), s.getWidth(), s.getHeight());
        } else {
            g.fillRect(area.getX(), area.getY(), s.getWidth(), s.getHeight(), (byte) alpha);
        }
    }
}
