/*
 * Evaluates a piecewise cubic Bezier path stored as one flat x,y,z float array, blending four
 * consecutive control points with Bernstein weights through the static vector helpers in Vec3.
 */
package com.blogspot.jaltelio.tropicfree;

public final class BezierCurve {

	float[] controlPoints;

	public BezierCurve(float[] controlPoints) {
		this.controlPoints = controlPoints;
	}

	/**
	 * Maps time in [0,1] to a starting point id and a local parameter t1; with 7 points seg is 6,
	 * so time 0.25 gives id 0 and t1 0.5, while time 1 returns the last point directly.
	 */
	public final float[] pointAt(float time) {

		int seg = (controlPoints.length / 3) - 1;
		int id = (int) (seg * time) / 3 * 3;

		float t1 = (seg * time - id) / 3;

		if (time == 1) {
			id = controlPoints.length - 3;
			return new float[] { controlPoints[id], controlPoints[id + 1],
					controlPoints[id + 2] };
		}

		float[] a = new float[] { controlPoints[id * 3],
				controlPoints[id * 3 + 1], controlPoints[id * 3 + 2] };

		float[] b = new float[] { controlPoints[id * 3 + 3],
				controlPoints[id * 3 + 3 + 1], controlPoints[id * 3 + 3 + 2] };

		float[] c = new float[] { controlPoints[id * 3 + 6],
				controlPoints[id * 3 + 6 + 1], controlPoints[id * 3 + 6 + 2] };

		float[] d = new float[] { controlPoints[id * 3 + 9],
				controlPoints[id * 3 + 9 + 1], controlPoints[id * 3 + 9 + 2] };

		return Vec3
				.add(Vec3.add(Vec3.add(Vec3.scale(a, (float) Math.pow(1 - t1,
						3)), Vec3.scale(b, 3 * t1
						* (float) Math.pow(1 - t1, 2))), Vec3.scale(c, 3 * t1
						* t1 * (1 - t1))), Vec3.scale(d, t1 * t1 * t1));

	}
}
