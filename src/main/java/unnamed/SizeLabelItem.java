/*
 * Slider labelled with its value in pixels: a value of 12 reads as "size: 12 px".
 */
package unnamed;

final class SizeLabelItem extends Slider {
	SizeLabelItem(SettingsScreen npd, boolean noMargin) {
		super(true);
	}

	public String getLabel() {
		return "size: " + getValue() + " px";
	}
}
