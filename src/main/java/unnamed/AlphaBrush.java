/*
 * Transparency slider for the pen that ranges from 1 to 255 and starts at 20.
 */
package unnamed;

/**
 * Configuration slider for pen transparency.
 */
public final class AlphaBrush extends Slider {

	private AlphaBrush(boolean logarithmicScale) {
		super(true);
		setMinValue(1);
		setMaxValue(255);
		setValue(20);
		setPainter(new SliderPainter());
	}

	public AlphaBrush() {
		this(true);
	}

	public final String getLabel() {
		// At the starting value the label reads "alpha: 20".
		return new StringBuffer().append("alpha: ").append(getValue())
				.toString();
	}
}
