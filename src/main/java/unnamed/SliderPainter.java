package unnamed;

/**
 * Track painter of the alpha slider: black laid over a grey and white checkerboard, from transparent at the left
 * to opaque at the right.
 */
public class SliderPainter implements ActionListener {
    private static final int CELL = 4;

    public void paint(Context g, Clip area) {
        int w = area.getSize().getWidth();
        int h = area.getSize().getHeight();
        for (int i = 0; i < w; i++) {
            int alpha = w > 1 ? 255 * i / (w - 1) : 255;
            for (int j = 0; j < h; j += CELL) {
                int back = ((i / CELL + j / CELL) & 1) == 0 ? 0xFF : 0xC0;
                int level = back * (255 - alpha) / 255;
                g.setColor((level << 16) | (level << 8) | level);
                g.fillRect(area.getX() + i, area.getY() + j, 1, Math.min(CELL, h - j));
            }
        }
    }
}
