/*
 * Eases value toward a target at a rate proportional to the gap and the time elapsed since the
 * last update, kept within 0 to 1.
 */
package com.blogspot.jaltelio.tropicfree;

public final class SmoothValue {

	public float value = 0f;

	private long lastTime = 0;

	private float velocity = 0f;

	public final void update(float target, long timePassed) {
		float acceleration = 0.002f;
		velocity = target - value;

		this.value += velocity * (timePassed - lastTime) * acceleration;
		this.value = MathUtil.clamp(0f, 1f, this.value);
		this.lastTime = timePassed;
	}
}
