package unnamed;

public final class MathUtils {

	private final static double M_PI = Math.PI;

	/**
	 * Indexed by round(|cos| * 100), so its 101 entries cover inputs 0.00 to 1.00 in radians.
	 */
	private static final double[] ACOS_TABLE = {
		1.571, 1.561, 1.551, 1.541, 1.531, 1.521, 1.511, 1.501,
		1.491, 1.481, 1.471, 1.461, 1.451, 1.440, 1.430, 1.420, 
		1.410, 1.400, 1.390, 1.380, 1.369, 1.359, 1.349, 1.339, 
		1.328, 1.318, 1.308, 1.297, 1.287, 1.277, 1.266, 1.256, 
		1.245, 1.234, 1.224, 1.213, 1.203, 1.192, 1.181, 1.170, 
		1.159, 1.148, 1.137, 1.126, 1.115, 1.104, 1.093, 1.082, 
		1.070, 1.059, 1.047, 1.036, 1.024, 1.012, 1.000, 0.988, 
		0.976, 0.964, 0.952, 0.940, 0.927, 0.915, 0.902, 0.889,
		0.876, 0.863, 0.850, 0.837, 0.823, 0.809, 0.795, 0.781,
		0.767, 0.752, 0.738, 0.723, 0.707, 0.692, 0.676, 0.660, 
		0.644, 0.627, 0.609, 0.592, 0.574, 0.555, 0.536, 0.516, 
		0.495, 0.473, 0.451, 0.428, 0.403, 0.376, 0.348, 0.318, 
		0.284, 0.246, 0.200, 0.142, 0.000
	};

	
	/**
	 * Rounds half up for non-negative values. The cast truncates toward zero, so -1.5 and -1.7
	 * both give -1.
	 */
	public static int round( double value ) {
		int intValue = ( int )value;
		if( value - intValue >= 0.5 ) {
			return intValue + 1;
		}
		return intValue;
	}
	
	public static int ceilToInt( double value ) {
		return (int)Math.ceil( value );
	}

	public static int floorToInt( double value ) {
		return (int)Math.floor( value );
	}

	public static int clamp( int value, int min, int max ) {
		if( value < min ) {
			return min;
		} else if (value > max) {
			return max;
		} // if
		return value;
	}
	
	/**
	 * Returns whole degrees from the signs of sin and cos plus a table lookup on |cos|. Example:
	 * cos 0.5 and sin -0.87 give index 50, which is 1.047 rad or 60 degrees, so Q4 yields 300.
	 */
	public static int angleFromSinCos( double angSin, double angCos ) {
		boolean isMainQuadrant = angCos >= 0; // true in Q1 and Q4
		boolean isSign = angSin >= 0; // true in Q1 and Q2

		// cosine magnitude, used for the table lookup
		double r = Math.abs( angCos );

		double tf = r;
		boolean isNegative = r < 0;
		if( isNegative ) {
			tf = -tf;
		}
		
		// |cos| above 1.0 throws. Values from 0.995 up to 1.0 round to index 100, the last entry.
		if( tf > 1.0 ) {
			throw new IllegalArgumentException( "Module Arg of ACOS cannot be greater than 1.0" );
		}

		int index = round( tf * 100 );		
		double angle = ACOS_TABLE[index];

		if( isNegative ) {
			angle = M_PI - angle;
		}
		
		int finalAngle = round( angle * 180 / M_PI );
		
		// A sin of exactly 0 counts as positive, so cos -1 gives 180 - 0 = 180.
		if( !isSign || !isMainQuadrant ) {
			if( isSign && !isMainQuadrant ) {
				finalAngle = 180 - finalAngle; // Q2
			} else if( !isMainQuadrant ) {
				finalAngle = finalAngle + 180; // Q3
			} else {
				finalAngle = 360 - finalAngle; // Q4
			}
		}

		return finalAngle;
	}

	/**
	 * Computes euclidian distance between two points
	 * 
	 * @param x0 first point x
	 * @param y0 first point y
	 * @param x1 second point x
	 * @param y1 second point y
	 */
	public static float distance( float x0, float y0, float x1, float y1 ) {
		float dx = x1 - x0;
		float dy = y1 - y0;
		return (float)Math.sqrt( dx * dx + dy * dy ); // Pythagoras rule
	}
}
