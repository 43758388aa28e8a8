/*
 * Shared scalar helpers: a smooth ease curve and a range clamp.
 */
package com.blogspot.jaltelio.tropicfree;

public final class MathUtil {
	/**
	 * Cubic Bezier with weights 0,0,1,1, which reduces to 3r^2 - 2r^3: 0 at 0, 0.5 at 0.5, 1 at 1.
	 */
	public static final float easeIn(float ratio) {
		float easePoint1 = 0f;
		float easePoint2 = 0f;
		float easePoint3 = 1f;
		float easePoint4 = 1f;

		return (easePoint1 * (float) Math.pow((1 - ratio), 3) + 3 * easePoint2
				* ratio * (float) Math.pow((1 - ratio), 2) + 3 * easePoint3
				* ratio * ratio * (1 - ratio) + easePoint4 * ratio * ratio
				* ratio);
	}

	public static final float clamp(float minimum, float maximum, float value) {
		if (value < minimum)
			return minimum;
		return value > maximum ? maximum : value;
	}
}
