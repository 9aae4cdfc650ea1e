package unnamed;

/**
 * The quality slider of the image options.
 */
final class QualityParameter extends Slider {

    QualityParameter(ImageOptionsForm form, boolean hasLabel) {
        super(true);
    }

    /**
     * A value of 90 gives "quality: 90 %".
     */
    public final String getLabel() {
        return "quality: " + getValue() + " %";
    }
}
