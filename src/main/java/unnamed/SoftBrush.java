/*
 * Softness slider from 0 to 1000, starting at 0, drawn with a gradient painter.
 */
package unnamed;

/**
 * Brush softness control configuration slider
 */
public final class SoftBrush extends Slider {

	public SoftBrush(Action changeActuator) {
		super(changeActuator, false);
		setPainter(new GradientPainter());
		setMinValue(0);
		setMaxValue(1000);
		setValue(0);
	}
}
