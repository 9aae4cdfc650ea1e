package unnamed;

/**
 * Background painter of the main menu: a vertical gradient from white at the top of the screen
 * to light blue at the bottom, chained after the form's own background painter.
 */
final class MainMenuListener implements ActionListener {
	private static final int TOP = 0xFFFFFF;
	private static final int BOTTOM = 0xA8C8FF;

	MainMenuListener(MainMenu menu) {
	}

	/** Each row's colour follows its screen y, so a partial repaint matches the rest. */
	public void paint(Context g, Clip area) {
		int x = area.getX();
		int y = area.getY();
		int width = area.getSize().getWidth();
		int rows = area.getSize().getHeight();
		int screen = Dispatcher.getInstance().getHeight();
		for (int i = 0; i < rows; i++) {
			g.setColor(blend(y + i, screen));
			g.fillRect(x, y + i, width, 1);
		}
	}

	private static int blend(int row, int height) {
		int color = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			int from = (TOP >> shift) & 0xFF;
			int to = (BOTTOM >> shift) & 0xFF;
			color |= (from + (to - from) * row / height) << shift;
		}
		return color;
	}
}
