package unnamed;

/**
 * A label: a text and/or an icon over the style's background. The text sits beside, above or
 * below the icon (setIconPosition) and the content is aligned by the style's anchor.
 */
public class ColorSwatch extends LayoutComponent {
    private String text;
    private ImageBuffer icon;
    private int iconPosition = 3;
    private int gap = 2;

    public ColorSwatch() {
        this("");
    }

    public ColorSwatch(String text) {
        this.text = text;
        getInsets().setInsets(2, 2, 2, 2);
    }

    public ColorSwatch(ImageBuffer icon) {
        this("");
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        setDirty(true);
        repaint();
    }

    public void setIcon(ImageBuffer icon) {
        this.icon = icon;
        setDirty(true);
        repaint();
    }

    /** Where the text goes relative to the icon: 0 above, 1 left, 2 below, 3 right. */
    public void setIconPosition(int position) {
        iconPosition = position;
        setDirty(true);
    }

    /** Alignment of the content: 1 left, 3 right, 4 centre. */
    public void setAnchor(int anchor) {
        getInsets().setAnchor(anchor);
        repaint();
    }

    /** The gap between icon and text. */
    public int getGap() {
        return gap;
    }

    /** The width inside the padding that is left for the content. */
    int getContentWidth() {
        return getWidth() - getInsets().getInset(1) - getInsets().getInset(3);
    }

    /** The absolute x where the content area starts. */
    int contentLeft() {
        return getLeft() + getInsets().getInset(1);
    }

    /** Content size {width, height, text width, text height, icon width, icon height, gap}. */
    private int[] content() {
        boolean hasText = text != null && text.length() > 0;
        int tw = hasText ? font().measureString(text) : 0, th = hasText ? font().getHeight() : 0;
        int iw = icon != null ? icon.getWidth() : 0, ih = icon != null ? icon.getHeight() : 0;
        int g = hasText && icon != null ? gap : 0;
        boolean vertical = iconPosition == 0 || iconPosition == 2;
        return new int[] { vertical ? Math.max(tw, iw) : tw + g + iw, vertical ? th + g + ih : Math.max(th, ih), tw, th, iw, ih, g };
    }

    protected LayoutSize measure() {
        ComponentInsets s = getInsets();
        int[] c = content();
        return new LayoutSize(c[0] + s.getInset(1) + s.getInset(3), c[1] + s.getInset(0) + s.getInset(2));
    }

    public void paint(Context g) {
        paintBackground(g);
        ComponentInsets s = getInsets();
        int[] c = content();
        int free = getContentWidth() - c[0];
        int anchor = s.getAnchor();
        int x = contentLeft() + Math.max(0, anchor == 4 ? free / 2 : anchor == 3 ? free : 0);
        int y = getTop() + s.getInset(0) + (getHeight() - s.getInset(0) - s.getInset(2) - c[1]) / 2;
        int ix = x, iy = y + (c[1] - c[5]) / 2, tx = x, ty = y + (c[1] - c[3]) / 2;
        if (iconPosition == 3) {
            tx = x + c[4] + c[6];
        } else if (iconPosition == 1) {
            ix = x + c[2] + c[6];
        } else {
            ix = x + (c[0] - c[4]) / 2;
            tx = x + (c[0] - c[2]) / 2;
            iy = iconPosition == 2 ? y : y + c[3] + c[6];
            ty = iconPosition == 2 ? y + c[5] + c[6] : y;
        }
        if (icon != null) {
            g.drawImage(icon, ix, iy);
        }
        if (c[2] > 0) {
            g.setColor(getCurrentStyle().getTextColor());
            g.setFont(font());
            g.drawString(text, tx, ty);
        }
    }

    protected String describe() {
        return super.describe() + ", text = " + text;
    }
}
