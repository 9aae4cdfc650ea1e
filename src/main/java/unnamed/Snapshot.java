package unnamed;

/**
 * The undo entry of one stroke: the picture's tiles as they were before the stroke touched them,
 * copied on first touch. undo and redo swap the saved tiles with the picture, so each restores
 * what the other took away.
 */
public final class Snapshot implements UndoEntry {
    private final int[] pixels;
    private final int width;
    private final int height;
    private final int tileWidth;
    private final int tileHeight;
    private final int columns;
    private final int[][] tiles;
    private int saved;

    public Snapshot(ImageData source, int tileWidth, int tileHeight) {
        this.pixels = source.getPixels();
        this.width = source.getWidth();
        this.height = source.getHeight();
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.columns = (width + tileWidth - 1) / tileWidth;
        this.tiles = new int[columns * ((height + tileHeight - 1) / tileHeight)][];
    }

    public int getSize() {
        return saved << 2;
    }

    /**
     * Saves every tile not saved yet that a dab of this size at (x, y) can touch: the dab covers
     * x - size/2 .. x - size/2 + size, and one pixel of margin is added.
     */
    public void update(int x, int y, int size) {
        int left = x - (size >>> 1) - 1;
        int top = y - (size >>> 1) - 1;
        int c0 = Math.max(left, 0) / tileWidth;
        int c1 = Math.min(left + size + 2, width - 1);
        int r0 = Math.max(top, 0) / tileHeight;
        int r1 = Math.min(top + size + 2, height - 1);
        if (c1 < 0 || r1 < 0 || left >= width || top >= height) {
            return;
        }
        c1 /= tileWidth;
        r1 /= tileHeight;
        for (int r = r0; r <= r1; r++) {
            for (int c = c0; c <= c1; c++) {
                int i = r * columns + c;
                if (tiles[i] == null) {
                    int w = Math.min(tileWidth, width - c * tileWidth);
                    int h = Math.min(tileHeight, height - r * tileHeight);
                    tiles[i] = new int[w * h];
                    swap(i, false);
                    saved += w * h;
                }
            }
        }
    }

    public void undo() {
        swapAll();
    }

    public void redo() {
        swapAll();
    }

    private void swapAll() {
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
                swap(i, true);
            }
        }
    }

    /** Copies tile i of the picture into its buffer, or exchanges the two when exchange is set. */
    private void swap(int i, boolean exchange) {
        int[] tile = tiles[i];
        int x0 = (i % columns) * tileWidth;
        int y0 = (i / columns) * tileHeight;
        int w = Math.min(tileWidth, width - x0);
        int t = 0;
        for (int row = y0 * width + x0; t < tile.length; row += width) {
            for (int p = row; p < row + w; p++, t++) {
                int v = tile[t];
                tile[t] = pixels[p];
                if (exchange) {
                    pixels[p] = v;
                }
            }
        }
    }
}
