/*
 * Turns a base vertex set plus timed targets into one flat array of 160 linearly interpolated
 * frames. Keys are added in order, then bakeAnimation is called once, after which the key list is
 * released.
 */
package com.blogspot.jaltelio.tropicfree;

import java.util.ArrayList;
import java.util.List;

/**
 * Morphs a collection of target meshes, controllable by a single float
 * parameter from 0 to 1.
 */
public final class MorphTargets {
	List<float[]> vertexFrames = new ArrayList<float[]>();
	List<float[]> normalFrames = new ArrayList<float[]>();
	List<Float> weights = new ArrayList<Float>();
	List<Float> times = new ArrayList<Float>();

	private boolean hasBase = false;
	private int vertexCount = 0;
	private int cursor = 0;

	public int activeIndex = -1;

	public MorphTargets(float[][] baseVertices) {
		if (baseVertices[0] == null)
			throw new RuntimeException("Error loading vertices data ");

		vertexFrames.add(baseVertices[0]);
		vertexCount = baseVertices[0].length;
		hasBase = true;
		weights.add(1.0f);
		times.add(0f);
	}

	/**
	 * time must exceed the previous key's time, and the target must hold at least as many floats
	 * as the base.
	 */
	public final void addTarget(float[][] meshData, float time) {
		if (meshData[0] == null)
			throw new RuntimeException("Error loading target mesh ");

		vertexFrames.add(meshData[0]);

		if ((!hasBase) && (meshData[2] != null)) {
			normalFrames.add(meshData[2]);
		}

		weights.add(0.0f);
		times.add(time);
	}

	public final float[] bakeAnimation() {
		float duration = 160;
		float anim = 1f;

		// Frame i occupies floats from i * vertexCount onward; a frame whose position falls in no
		// key span stays zero.
		float[] bakedAnimation = new float[vertexCount * (int) duration];

		for (int i = 0; i < vertexFrames.get(0).length; i++) {
			bakedAnimation[i] = vertexFrames.get(0)[i];
		}

		for (int i = 1; i < duration; i++) {
			float position = i * anim / duration;

			for (int j = 1; j < times.size(); j++) {

				if (position > times.get(j - 1) && position <= times.get(j)) {

					// Local fraction within the key span: keys at 0 and 0.4 span frames 0 to 64,
					// so frame 32 gives t = 0.5.
					float t = (i - times.get(j - 1) * duration)
							* anim
							/ ((times.get(j) - times.get(j - 1)) * duration);
					for (int k = 0; k < vertexCount; k++) {
						bakedAnimation[i * vertexCount + k] = vertexFrames.get(j - 1)[k]
								+ t
								* (vertexFrames.get(j)[k] - vertexFrames.get(j - 1)[k]);
					}

				}

			}
		}

		vertexFrames = null;

		return bakedAnimation;
	}

}
