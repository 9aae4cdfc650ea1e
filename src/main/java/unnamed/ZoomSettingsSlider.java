package unnamed;

/**
 * Brush spacing slider of the settings screen; spacing is a percentage of the brush size (5..300).
 */
final class ZoomSettingsSlider extends Slider {
    ZoomSettingsSlider(SettingsScreen screen, boolean hasLabel) {
        super(hasLabel);
    }

    /** A value of 80 gives "spacing: 80 %". */
    public String getLabel() {
        return "spacing: " + getValue() + " %";
    }
}
