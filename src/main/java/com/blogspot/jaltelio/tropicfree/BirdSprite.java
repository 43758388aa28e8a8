/*
 * Draws a single bird mesh at a given spot and heading, bobbing its depth along Z in a repeating
 * cycle set by the timing value.
 */
package com.blogspot.jaltelio.tropicfree;

import javax.microedition.khronos.opengles.GL10;

final class BirdSprite {
	static float BOB_OFFSET = 0.15f;
	static float BASE_Z = 2.2f;
	static float BOB_RANGE = 0.45f;

	public Mesh mesh = new Mesh(true);

	float phase = 0f;

	public BirdSprite() {

	}

	public final void drawBird(GL10 gl, float pX, float pZ, float rot,
			float timing) {

		mesh.posX = pX;
		mesh.posY = -0.065f;

		mesh.rotX = -86f;

		mesh.rotY = 180f + rot;

		phase = (BOB_OFFSET + timing) % 1f;

		// The two branches meet at the cycle ends: phase 0 and 1 give a bob term of 0, and phase
		// 0.5 gives +BOB_RANGE.
		if (phase <= 0.5f) {
			mesh.posZ = BASE_Z
					+ pZ
					- 0.2f
					+ BOB_RANGE
					* (2 * MathUtil.easeIn((phase + 0.5f)) - 1);
		} else {
			mesh.posZ = BASE_Z
					+ pZ
					- 0.2f
					+ BOB_RANGE
					* (1 - 2 * MathUtil.easeIn((phase - 0.5f)));
		}

		mesh.draw(gl);
	}
}
