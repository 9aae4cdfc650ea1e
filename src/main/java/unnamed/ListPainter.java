/*
 * Paints and measures a check-box item: its background, a white square as tall as the font with a
 * text-coloured outline, a tick when selected, then the text after the item's gap. measureItem
 * adds up the same pieces as padding, box, gap and text width.
 */
package unnamed;

/**
 * The default look and feel: a check box is a square of the font's height, ticked when selected, followed by
 * the item's text.
 */
public class ListPainter extends ScrollBarLayout {
    public void paintItem(Context g, CheckBoxItem item) {
        item.paintBackground(g);
        DrawHandle font = item.font();
        int box = font.getHeight();
        int x = item.getLeft() + item.getInsets().getInset(1);
        int y = item.getTop() + (item.getHeight() - box) / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, box, box);
        g.setColor(item.getCurrentStyle().getTextColor());
        // Width and height are box - 1 because drawRect covers one pixel more than its arguments,
        // so the outline matches the filled square.
        g.drawRect(x, y, box - 1, box - 1);
        // Draws the tick twice, the second pass one pixel higher, to make it two pixels thick;
        // with box 12 it runs (x+2,y+6) to (x+5,y+9) to (x+9,y+2).
        for (int i = 0; item.isSelected() && i < 2; i++) {
            g.drawLine(x + 2, y + box / 2 - i, x + box / 2 - 1, y + box - 3 - i);
            g.drawLine(x + box / 2 - 1, y + box - 3 - i, x + box - 3, y + 2 - i);
        }
        g.setFont(font);
        g.drawString(item.getText(), x + box + item.getGap(), y);
    }

    public LayoutSize measureItem(CheckBoxItem item) {
        ComponentInsets s = item.getInsets();
        DrawHandle font = item.font();
        int text = font.measureString(item.getText());
        return new LayoutSize(s.getInset(1) + font.getHeight() + item.getGap() + text + s.getInset(3),
                s.getInset(0) + font.getHeight() + s.getInset(2));
    }
}
