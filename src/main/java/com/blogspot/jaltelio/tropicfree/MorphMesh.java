/*
 * Bakes a five-key morph of MeshData corners into one vertex buffer of consecutive frames, then
 * draws any frame by shifting the vertex offset, with a texture taken from textures and a fade.
 */
package com.blogspot.jaltelio.tropicfree;

import javax.microedition.khronos.opengles.GL10;

import com.blogspot.jaltelio.tropicfree.data.MeshData;

final class MorphMesh extends Mesh {

	static int frameCount = 4;

	public float[] color2 = { 1f, 1f, 1f, 1f };

	private int floatsPerFrame = 0;
	public int[] textures = textureIds;

	private MorphTargets morph;

	private MeshData meshData = new MeshData();

	public MorphMesh() {
		super(true);

		setVertices(meshData.cornersA);
		setIndices(meshData.indices);
		setUVs(meshData.uvs);

		morph = new MorphTargets(new float[][] { meshData.cornersA, null, null });
		morph.addTarget(new float[][] { meshData.cornersB, null, null }, 0.4f);
		morph.addTarget(new float[][] { meshData.cornersC, null, null }, 0.8f);
		morph.addTarget(new float[][] { meshData.cornersD, null, null }, 0.88f);
		morph.addTarget(new float[][] { meshData.cornersE, null, null }, 1f);
		setVertices(morph.bakeAnimation());
		setIndices(meshData.indices);
		setUVs(meshData.uvs);

		// Floats per frame, so frame n starts at n * floatsPerFrame.
		floatsPerFrame = meshData.cornersA.length;
		meshData = null;
	}

	public final void drawFrame(GL10 gl, float x, float z, float rotY,
			int offset, float frame, float amount) {
		posX = x;
		posY = -0.065f;
		posZ = z;
		this.rotY = rotY;

		setVertexOffset(floatsPerFrame * offset);
		// textures shares the textureIds array; frame / 4 cycles through its 4 entries, so frame 9
		// gives index 2.
		textureId = textures[(int) (frame / 4) % frameCount];

		// Alpha fades out late in the cycle: amount 0.9 gives 0.6 and amount 1 gives 0; RGB is
		// scaled by the same value.
		float c = MathUtil.clamp(0f, 1f, (1 - amount) * 6f);
		color[0] = color2[0] * c;
		color[1] = color2[1] * c;
		color[2] = color2[2] * c;
		color[3] = c;

		draw(gl);
	}
}
