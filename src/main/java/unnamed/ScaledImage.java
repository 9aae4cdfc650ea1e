/*
 * Stores a frame's time, its base bytes and sparse per-row byte arrays, and can build a resized
 * copy from another frame. The resizing constructor walks the target grid in 16.16 fixed point and
 * keeps only the rows whose source row has data. It passes those rows to setLevels, which also
 * records the smallest and largest row kept. getLevelData finds a row by linear search.
 */
package unnamed;

import java.util.Vector;

/**
 * An animation frame: the time it ends, base data and per-row byte arrays kept only for rows
 * listed in levels.
 */
final class ScaledImage {
    private int time;
    private byte[] data;
    private byte[][] levelData;
    private int[] levels;
    int minLevel;
    int maxLevel;

    public ScaledImage(int time, byte[] data, Vector levels, Vector levelData, boolean solid) {
        this.time = time;
        this.data = data;
        this.setLevels(levels, levelData);
    }

    /**
     * Both vectors must be parallel, holding Integer and byte[]. Empty ones leave minLevel and
     * maxLevel at 0.
     */
    private void setLevels(Vector levels, Vector levelData) {
        this.levels = new int[levels.size()];
        this.levelData = new byte[this.levels.length][];

        for(int i = 0; i < this.levels.length; ++i) {
            // Each element is cast, so an element of the wrong type throws ClassCastException.
            this.levels[i] = ((Integer)levels.elementAt(i)).intValue();
            this.levelData[i] = (byte[])levelData.elementAt(i);
        }

        if(this.levels.length == 0) {
            return;
        }

        this.minLevel = this.levels[0];
        this.maxLevel = this.levels[0];

        for(int i = 1; i < this.levels.length; ++i) {
            this.minLevel = Math.min(this.minLevel, this.levels[i]);
            this.maxLevel = Math.max(this.maxLevel, this.levels[i]);
        }

    }

    /**
     * A frame with no level rows, so getLevelData returns null for every row.
     */
    public ScaledImage(int time, byte[] data) {
        this.time = time;
        this.data = data;
        this.levels = new int[0];
    }

    /**
     * x2rFixed and y2rFixed give source pixels per target pixel in 16.16 fixed point. sim becomes
     * the base data as given; only the level rows are resampled.
     */
    public ScaledImage(int time, byte[] sim, ScaledImage dataSource, int x2rFixed, int y2rFixed, int targetW, int targetH) {
        this.time = time;
        this.data = sim;
        if(dataSource.levels.length == 0) {
            // There are no rows to resample, so the source's empty array is reused.
            this.levels = dataSource.levels;
        } else {
            Vector allLevels = new Vector();
            Vector allLevelData = new Vector();
            // 16.16 fixed-point source coordinates, sampled at pixel centres
            int curYFixed = y2rFixed / 2;
            // Sampling starts at half a step. With a step of 0x20000 (2.0), the first sample is
            // source column 1, then 3, 5 and so on.
            int curXRaw = x2rFixed / 2;

            for(int l = 0; l < targetH; ++l) {
                int srcY = curYFixed >> 16;
                int srcX = -1;

                // Linear search for the first listed source row equal to srcY. srcX holds that
                // row's index in the list, not a column.
                for(int l2 = 0; l2 < dataSource.levels.length; ++l2) {
                    if(dataSource.levels[l2] == srcY) {
                        srcX = l2;
                        break;
                    }
                }

                if(srcX != -1) {
                    byte[] row = new byte[targetW];

                    for(int x = 0; x < targetW; ++x) {
                        // Every sampled column must fall inside the source row, or this lookup
                        // throws ArrayIndexOutOfBoundsException.
                        row[x] = dataSource.levelData[srcX][curXRaw >> 16];
                        curXRaw += x2rFixed;
                    }

                    // Rows are keyed by their target index l, so a shrunk frame can keep fewer
                    // rows than its source.
                    allLevels.addElement(new Integer(l));
                    allLevelData.addElement(row);
                }

                curYFixed += y2rFixed;
                // Each target row restarts x sampling at half a step.
                curXRaw = x2rFixed / 2;
            }

            this.setLevels(allLevels, allLevelData);
        }
    }

    public final int getTime() {
        return this.time;
    }

    static byte[] getData(ScaledImage image) {
        return image.data;
    }

    static byte[] getLevelData(ScaledImage image, int l) {
        // Linear scan over the listed rows; a row that is not listed returns null.
        for(int i = 0; i < image.levels.length; ++i) {
            if(image.levels[i] == l) {
                return image.levelData[i];
            }
        }

        return null;
    }
}
