package unnamed;

/**
 * Provides animation for an integer value, such as a screen position,
 * moving linearly, eased, or with uniform deceleration.
 */
public final class ValueAnimator {

	private int mode;

	private int startValue;
	private int endValue;

	private int duration;

	private long startTime;

	private float initialVelocity;
	private float acceleration;

	/**
	 * Used by the linear and eased modes, which stop at endValue.
	 */
	private ValueAnimator(int start, int end, int duration) {
		startValue = start;
		endValue = end;
		this.duration = duration;
	}

	/**
	 * Class constructor, creates animator for decelerated motion
	 *
	 * @param initialPosition start motion position
	 * @param initialVelocity start motion velocity
	 * @param acceleration deceleration magnitude
	 */
	private ValueAnimator(int initialPosition, float initialVelocity, float acceleration) {
		startValue = initialPosition;
		this.initialVelocity = initialVelocity;
		this.acceleration = acceleration;
		// Duration is the time until velocity reaches zero, |v| / a. For example, 0.4 per ms at
		// 4e-4 gives 1000 ms.
		duration = (int)( Math.abs(initialVelocity) / acceleration );
	}

	public static ValueAnimator createLinear( int start, int end, int duration ) {
		ValueAnimator animator = new ValueAnimator( start, end, duration );
		animator.mode = 0;
		return animator;
	}

	public static ValueAnimator createEased( int start, int end, int duration ) {
		ValueAnimator animator = new ValueAnimator( start, end, duration );
		animator.mode = 1;
		return animator;
	}

	/**
	 * Create an animator that only slows down.
	 *
	 * @param start start position
	 * @param velocity start velocity
	 * @param delta ignored, a fixed deceleration is used
	 * @return Animator configured for decelerated motion.
	 */
	public static ValueAnimator createDecelerated(int start, float velocity, float delta) {
		// 4 * 10e-5f equals 4e-4 per ms squared, not 4e-5.
		ValueAnimator animator = new ValueAnimator(start, velocity, 4 * 10e-5f);
		animator.mode = 2;
		return animator;
	}

	/** Starts the animator. */
	public final void start()
	{
		this.startTime = System.currentTimeMillis();
	}

	public final boolean isFinished() {
		boolean finished = false;
		// Finished only strictly after startTime + duration. Before start(), startTime is 0, so it
		// reports finished.
		if( System.currentTimeMillis() > startTime + duration ) {
			finished = true;
		}
		return finished;
	}

	/** Computes and returns the current position in the animated value */
	public final int getValue() {
		int position = 0;
		if( mode == 1 ) {
			if( isFinished() ) {
				position = endValue;
			} else {
				final float duration = ( float )this.duration;
				// Elapsed time is truncated to whole milliseconds.
				final float currentTime = ( int )( System.currentTimeMillis() - startTime );
				final float a = Math.min( currentTime, duration );
				final float maxDistance = Math.abs( endValue - startValue );
				final float middlePoint = duration / 2f;
				// This acceleration covers half the distance by the midpoint: k = D / m², and
				// k·m²/2 = D/2. Example: D 100 over 200 ms gives 12 at 50 ms and 100 at 200 ms.
				final float perSquareSecond = maxDistance / ( middlePoint * middlePoint );
				// rising value: accelerate in the first half, decelerate in the second
				if( startValue < endValue ) {
					if( a > middlePoint ) {
						final float rem = -middlePoint * middlePoint + 2.0F * middlePoint * a - a * a / 2.0F;
						position = startValue + ( int )( perSquareSecond * rem );
					} else {
						final float se = perSquareSecond * a * a / 2.0F;
						position = startValue + ( int )se;
					}
				} else {
					// falling value: computed backwards from the end value
					final float b = duration - a;
					if( b > middlePoint ) {
						final float rem = -middlePoint * middlePoint + 2.0F * middlePoint * b - b * b / 2.0F;
						position = endValue + ( int )( perSquareSecond * rem );
					} else {
						final float se = perSquareSecond * b * b / 2.0F;
						position = endValue + ( int )se;
					}
				}
			}
		} else if( mode == 2) {
			// uniformly decelerated motion
			final int fct = ( int )( System.currentTimeMillis() - startTime );
			// Uses |v|·t − a·t²/2 and then applies the velocity's sign. Example: v 0.4 at 1000 ms
			// gives 400 − 200 = 200.
			int mot = ( int )( Math.abs( initialVelocity ) * fct - acceleration * ( ( float )fct * fct / 2.0F ) );
			if( initialVelocity < 0 ) {
				mot = -mot;
			}
			position = mot + startValue;
		} else {
			if( isFinished() ) {
				position = endValue;
			} else {
				final float durationFloat = ( float )duration;
				final float currentTime = ( int )( System.currentTimeMillis() - startTime );
				int positionStep = endValue - startValue;
				// Linear interpolation, clamped so it never passes endValue. Example: 0 to 100
				// over 200 ms gives 25 at 50 ms.
				position = ( int )( ( startValue + ( currentTime / durationFloat ) * positionStep ) );
				if( endValue < startValue ) {
					position = Math.max( endValue, position );
				} else {
					position = Math.min( endValue, position );
				}
			}
		}
		return position;
	}
}
