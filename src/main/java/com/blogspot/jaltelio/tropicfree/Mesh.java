/*
 * Holds a GL ES 1.x mesh in direct native-order buffers and draws it with fixed-function state.
 * Subclasses or loadMesh fill the vertex, UV, normal, index and color buffers through the
 * protected setters. draw then enables the matching client arrays, binds one or two textures,
 * applies position, rotation and scale to the current matrix, issues the draw call and turns state
 * back off. Public flags let a caller drawing many copies in a row skip rebinding and keep arrays
 * enabled between calls.
 */
package com.blogspot.jaltelio.tropicfree;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Mesh {

	private FloatBuffer vertexBuffer = null;

	/**
	 * Number of floats given to setVertices, or the stride passed to setVerticesStrided; draw
	 * divides it by 3 for non-indexed drawing.
	 */
	public int vertexCount = 0;

	private FloatBuffer uvBuffer = null;

	private FloatBuffer normalBuffer = null;

	private ShortBuffer indexBuffer = null;

	private int indexCount = -1;

	/**
	 * -1 means untextured; draw also needs a UV buffer before it touches texturing.
	 */
	public int textureId = -1;

	public boolean dualTexture = false;

	public int secondTextureId = -1;

	/**
	 * When false, draw skips glBindTexture and relies on whatever texture an earlier draw left
	 * bound.
	 */
	public boolean bindPrimary = true;

	public boolean clearUVAfterDraw = true;

	/**
	 * When false, draw reuses the vertex and normal pointers left by the previous draw.
	 */
	public boolean useVertices = true;

	public boolean clearVerticesAfterDraw = true;

	public boolean useMatrixStack = false;

	public float offsetX = 0;

	public float offsetY = 0;

	/**
	 * Constant RGBA sent with glColor4f on every draw; a color buffer, when set, supplies
	 * per-vertex colors instead.
	 */
	public float[] color = { 1, 1, 1, 1 };

	private FloatBuffer colorBuffer = null;

	public float posX = 0;

	public float posY = 0;

	public float posZ = 0;

	public float rotX = 0;

	public float rotY = 0;

	public float rotZ = 0;

	public float scaleX = 1;

	public float scaleY = 1;

	public float scaleZ = 1;

	public boolean useTransform = true;

	boolean indexed = false;

	public boolean visible = false;

	public int[] textureIds = new int[4];

	public Mesh(boolean hasIndices) {
		indexed = hasIndices;
	}

	public Mesh() {
		this(false);
	}

	public final void draw(GL10 gl) {

		if (useVertices) {
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			if (normalBuffer != null) {
				gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
				gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
			}
		}
		
		gl.glColor4f(color[0], color[1], color[2], color[3]);

		if (colorBuffer != null) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		}

		if (textureId != -1 && uvBuffer != null) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvBuffer);

			// Unit 0 replaces with the first texture and unit 1 modulates by the second, so the
			// result is their product.
			if (dualTexture && secondTextureId != -1) {
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
						GL10.GL_REPLACE);

				gl.glActiveTexture(GL10.GL_TEXTURE1);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, secondTextureId);
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
						GL10.GL_MODULATE);

			} else if (bindPrimary)
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		}

		// Changes the current matrix in place without a push, so callers wrap draw in glPushMatrix
		// and glPopMatrix; vertices are scaled, then rotated about X, Y and Z in that order, then
		// translated.
		if (useTransform) {
			gl.glTranslatef(posX, posY, posZ);
			gl.glRotatef(rotZ, 0, 0, 1);
			gl.glRotatef(rotY, 0, 1, 0);
			gl.glRotatef(rotX, 1, 0, 0);
			gl.glScalef(scaleX, scaleY, scaleZ);
		}

		if (useMatrixStack) {
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glPushMatrix();
			gl.glTranslatef(offsetX, offsetY, 0.0f);
		}

		// For a plain mesh the count is vertexCount / 3, so 36 floats draw 12 vertices as 4
		// triangles.
		if (indexed)
			gl.glDrawElements(GL10.GL_TRIANGLES, indexCount,
					GL10.GL_UNSIGNED_SHORT, indexBuffer);
		else
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount / 3);

		if (useMatrixStack) {
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glPopMatrix();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}

		// The vertex and UV arrays stay enabled when their clear flags are false, so the next draw
		// in a batch can reuse them.
		if (clearVerticesAfterDraw)
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		if (textureId != -1 && uvBuffer != null && clearUVAfterDraw)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (colorBuffer != null)
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		// Later draws use unit 0 alone.
		if (textureId != -1 && uvBuffer != null && dualTexture && secondTextureId != -1) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glActiveTexture(GL10.GL_TEXTURE0);
		}

	}

	/**
	 * vertexCount takes the stride argument rather than the array length, so draw issues stride /
	 * 3 vertices.
	 */
	protected final void setVerticesStrided(float[] vertices, int stride) {
		vertexCount = stride;

		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuf.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

	}

	/**
	 * GL reads these floats outside the Java heap, so the buffer is direct and native-ordered;
	 * position goes back to 0 because put advances it and GL reads from the current position.
	 */
	protected final void setVertices(float[] vertices) {
		vertexCount = vertices.length;

		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuf.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	/**
	 * Shifts the start of the vertex data by offset floats for the next draw, which MorphMesh uses
	 * to pick a baked frame.
	 */
	public final void setVertexOffset(int offset) {
		vertexBuffer.position(offset);
	}

	protected final void setNormals(float[] normals) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(normals.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		normalBuffer = byteBuf.asFloatBuffer();
		normalBuffer.put(normals);
		normalBuffer.position(0);
	}

	protected final void setUVs(float[] uvs) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(uvs.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		uvBuffer = byteBuf.asFloatBuffer();
		uvBuffer.put(uvs);
		uvBuffer.position(0);
	}

	protected final void setIndices(short[] indices) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(indices.length * 2);
		byteBuf.order(ByteOrder.nativeOrder());
		indexBuffer = byteBuf.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
		indexCount = indices.length;
	}

	protected final void setColors(float[] colors) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(colors.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		colorBuffer = byteBuf.asFloatBuffer();
		colorBuffer.put(colors);
		colorBuffer.position(0);
	}

	public final void setColorOffset(int offset) {
		colorBuffer.position(offset);
	}

	/**
	 * Parses a line-based text asset: a line with an opening tag starts a section, later lines are
	 * split on single spaces into numbers, and any line containing "</" hands them to the matching
	 * setter. Returns vertices, UVs and normals in slots 0 to 2; indices and colors only reach the
	 * mesh, and a missing section leaves its slot null.
	 */
	public final float[][] loadMesh(Context context, String modelPath) {
		BufferedReader reader;
		String line;
		String[] splits;

		float values[];
		short valuesShort[];
		List<Float> vals = new ArrayList<Float>();
		List<Short> valsShort = new ArrayList<Short>();

		int mode = -1;

		float result[][] = new float[3][];

		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open(modelPath)));

			while (reader.ready()) {
				line = reader.readLine();

				if (line != null) {

					// Check for a closing tag
					if (line.contains("</")) {
						switch (mode) {
						case 1:
							values = new float[vals.size()];
							for (int i = 0; i < vals.size(); i++)
								values[i] = vals.get(i);

							result[0] = values;
							setVertices(values);
							break;

						case 2:
							values = new float[vals.size()];
							for (int i = 0; i < vals.size(); i++)
								values[i] = vals.get(i);

							result[1] = values;
							setUVs(values);
							break;

						case 3:
							values = new float[vals.size()];
							for (int i = 0; i < vals.size(); i++)
								values[i] = vals.get(i);

							result[2] = values;
							setNormals(values);
							break;

						case 4:
							valuesShort = new short[valsShort.size()];
							for (int i = 0; i < valsShort.size(); i++)
								valuesShort[i] = valsShort.get(i);
							setIndices(valuesShort);
							break;

						case 5:
							values = new float[vals.size()];
							for (int i = 0; i < vals.size(); i++)
								values[i] = vals.get(i);
							setColors(values);
							break;
						}
					}
					// Check for an opening tag
					else if (line.contains("<vertices>")) {
						vals.clear();
						valsShort.clear();
						mode = 1;
					} else if (line.contains("<uv>")) {
						vals.clear();
						valsShort.clear();
						mode = 2;
					} else if (line.contains("<normals>")) {
						vals.clear();
						valsShort.clear();
						mode = 3;
					} else if (line.contains("<indices>")) {
						vals.clear();
						valsShort.clear();
						mode = 4;
					} else if (line.contains("<colors>")) {
						vals.clear();
						valsShort.clear();
						mode = 5;
					} else if (mode != -1) {
						// A malformed token, or an empty one from doubled spaces, makes valueOf
						// throw NumberFormatException, which this method does not catch.
						splits = line.split(" ");

						// Indices use shorts
						if (mode == 4)
							for (int i = 0; i < splits.length; i++)
								valsShort.add(Short.valueOf(splits[i]));
						else
							for (int i = 0; i < splits.length; i++)
								vals.add(Float.valueOf(splits[i]));

					}
				}
			}
			reader.close();
		} catch (IOException e) {
			// On read failure the sections parsed so far stay applied and the partly filled result
			// is still returned.
			Log.e("mesh", "Could not load '" + e.getMessage() + "'!");
		}
		return result;
	}
}
