/*
 * Static helpers for three-component float vectors; both return a new array and read only indices
 * 0 to 2.
 */
package com.blogspot.jaltelio.tropicfree;

public final class Vec3 {

	public static final float[] add(float[] vec1, float[] vec2) {
		return new float[] { vec1[0] + vec2[0], vec1[1] + vec2[1],
				vec1[2] + vec2[2] };
	}

	public static final float[] scale(float vec[], float s) {
		return new float[] { (vec[0] * s), (vec[1] * s), (vec[2] * s) };
	}
}
