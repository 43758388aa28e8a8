package com.blogspot.jaltelio.tropicfree;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws up to five entries in three passes: birds, fish, then morph meshes. Within each pass the
 * entries share GL state.
 */
public final class TropicScene extends Mesh {

	public int[] textures = new int[4];
	public int texture = -1;
	public int maxSprites = 32;
	public int maxDistance = 128;

	private float[] phases = new float[5];
	private int[] frames = new int[5];
	private ArrayList<Integer> visibleIndices = new ArrayList<Integer>();

	TropicRenderer fishSprite;
	MorphMesh morphSprite;
	BirdSprite bird;


	public TropicScene() {
		super(true);

		useTransform = false;

		fishSprite = new TropicRenderer();
		morphSprite = new MorphMesh();

		bird = new BirdSprite();

		fishSprite.posX = 0.85f;
		fishSprite.posY = 0.01f;
		fishSprite.posZ = -1.86f;
	}

	public final void drawScene(GL10 gl, float time, float phase) {

		// First we check which fish are visible.
		boolean[] visibility = new boolean[5];

		visibleIndices.clear();

		// TropicRenderer's positionsX, rotationsY, positionsZ and timings need at least 5 entries.
		for (int i = 0; i < 5; i++) {
			visibility[i] = false;

			// Reject some fish based on the camera's phase.
			// Otherwise they would easily overlap with the background.
			if ((phase < 0.3f && TropicRenderer.positionsX[i] > 2f)
					|| (phase < 0.5f && TropicRenderer.positionsX[i] > 3f)
					|| (phase >= 0.5f && TropicRenderer.positionsX[i] < -1f)
					|| (phase > 0.9f && TropicRenderer.positionsX[i] < 1f))
				continue;

			visibleIndices.add(i);
			visibility[i] = true;

			// Just to make sure we don't use the same timing for two or
			// more fish.
			phases[i] = ((time * 0.004f) + TropicRenderer.timings[i]) % 1f;

			// Must stay below 160, the frame count MorphMesh bakes, since it is also used as the
			// morph frame offset.
			frames[i] = (int) (phases[i] * fishSprite.bakedFrameCount);
		}

		// GL_ONE as the source factor expects colors already multiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Start with the birds, if any.
		int count = visibleIndices.size();
		// With no visible entries no pass draws. With one entry, both the first and last branches
		// run, and the last one's clearing flags win because it comes second.
		for (int i = 0; i < count; i++) {
			int idx = visibleIndices.get(i);

			// Optimization. First element does the binding.
			if (i == 0) {
				bird.mesh.bindPrimary = true;
				bird.mesh.clearUVAfterDraw = false;
				bird.mesh.useVertices = true;
				bird.mesh.clearVerticesAfterDraw = false;
			}

			// Last element trashes the uv buffer.
			if (i == count - 1) {
				bird.mesh.clearUVAfterDraw = true;
				bird.mesh.clearVerticesAfterDraw = true;
			}

			// Needed because Mesh.draw changes the current modelview matrix.
			gl.glPushMatrix();
			bird.drawBird(gl, TropicRenderer.positionsX[idx],
					TropicRenderer.positionsZ[idx], TropicRenderer.rotationsY[idx],
					phases[idx]);
			gl.glPopMatrix();
		}

		// Now do the fish.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		for (int i = 0; i < count; i++) {
			int idx = visibleIndices.get(i);

			// Optimization. First element does the binding.
			if (i == 0) {
				fishSprite.bindPrimary = true;
				fishSprite.clearUVAfterDraw = false;
				fishSprite.useVertices = true;
				fishSprite.clearVerticesAfterDraw = false;
			}

			// Last element trashes the uv buffer.
			if (i == count - 1) {
				fishSprite.clearUVAfterDraw = true;
				fishSprite.clearVerticesAfterDraw = true;
			}

			fishSprite.applyFrame(idx, phases[idx], frames[idx]);

			gl.glPushMatrix();
			fishSprite.draw(gl);
			gl.glPopMatrix();
		}

		// Morph targets
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		for (int i = 0; i < count; i++) {
			int idx = visibleIndices.get(i);

			// Optimization. First element does the binding.
			if (i == 0) {
				morphSprite.bindPrimary = true;
				morphSprite.clearUVAfterDraw = false;
			}

			// Last element trashes the uv buffer.
			if (i == count - 1) {
				morphSprite.clearUVAfterDraw = true;
				morphSprite.clearVerticesAfterDraw = true;
			}

			gl.glPushMatrix();
			// frames picks the morph frame, time picks the texture, and phases drives both the fade
			// and the forward shift along Z.
			morphSprite.drawFrame(gl, TropicRenderer.positionsX[idx],
					TropicRenderer.positionsZ[idx] + phases[idx]
							* TropicRenderer.scale, TropicRenderer.rotationsY[idx],
					frames[idx], time, phases[idx]);
			gl.glPopMatrix();
		}

		// Later drawing stays untextured until something enables textures again.
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
