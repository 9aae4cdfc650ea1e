package unnamed;

/**
 * The picture file formats there is an encoder for.
 */
public enum ImageFormat {
    PNG(false);

    private final boolean lossy;

    private ImageFormat(boolean lossy) {
        this.lossy = lossy;
    }

    /** The format at this index of values(), or null when there is none. */
    public static ImageFormat fromIndex(int index) {
        ImageFormat[] all = values();
        return index >= 0 && index < all.length ? all[index] : null;
    }

    public String getUpperExtension() {
        return name();
    }

    /** Whether the encoding quality applies. */
    public boolean isLossy() {
        return lossy;
    }
}
