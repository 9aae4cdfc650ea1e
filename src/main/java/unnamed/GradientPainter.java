package unnamed;

/**
 * Track painter of the softness slider: a horizontal gradient from black (hard) to white (soft).
 */
public class GradientPainter implements ActionListener {
    public void paint(Context g, Clip area) {
        int w = area.getSize().getWidth();
        int h = area.getSize().getHeight();
        for (int i = 0; i < w; i++) {
            int level = w > 1 ? 255 * i / (w - 1) : 255;
            g.setColor((level << 16) | (level << 8) | level);
            g.drawLine(area.getX() + i, area.getY(), area.getX() + i, area.getY() + h - 1);
        }
    }
}
