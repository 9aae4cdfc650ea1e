package unnamed;

/**
 * Gives out the picture for export (saving, sharing); release is called when the export is done.
 */
public interface Paintable {
    ImageBuffer getImage(boolean forExport);

    void release();
}
