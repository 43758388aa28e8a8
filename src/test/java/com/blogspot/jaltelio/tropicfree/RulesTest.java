/*
 * Checks, one at a time, the rules the wallpaper's jobs rest on: the Bezier path, morph baking,
 * the bell table, eased values, mesh loading and drawing, texture strips, sea patches chosen by
 * phase, and texture size chosen by surface. Uploads replaces GLUtils.texImage2D for every test
 * here, so uploads are recorded as bitmap sizes instead of reaching GL. Its list is static and
 * shared, which is why clearUploads empties it before each test.
 */
package com.blogspot.jaltelio.tropicfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.blogspot.jaltelio.tropicfree.data.Curve;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.RecordingGL;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RulesTest.Uploads.class)
public class RulesTest {

	/** Records the size of each bitmap uploaded as a texture. */
	@Implements(GLUtils.class)
	public static class Uploads {
		static final List<String> sizes = new ArrayList<String>();

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			// Only the size is kept, which is enough to see how a strip was cut and which
			// resolution was chosen.
			sizes.add(bitmap.getWidth() + "x" + bitmap.getHeight());
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void clearUploads() {
		Uploads.sizes.clear();
	}

	@Test
	public void bezierCurveEndsJointAndMidpoints() {
		// Seven points make two cubic segments that share (6,3,0), so phase 0.5 lands on the
		// joint. Phase 0.25 is the middle of the first segment: (P0 + 3P1 + 3P2 + P3) / 8 =
		// (24,12) / 8 = (3,1.5). Phase 0.75 likewise gives (72,12) / 8 = (9,1.5).
		BezierCurve curve = new BezierCurve(new float[] { 0, 0, 0, 3, 0, 0, 3, 3, 0, 6, 3, 0, 9, 3, 0, 9, 0, 0,
				12, 0, 0 });
		assertArrayEquals(new float[] { 0, 0, 0 }, curve.pointAt(0), 1e-6f);
		assertArrayEquals(new float[] { 3, 1.5f, 0 }, curve.pointAt(0.25f), 1e-6f);
		assertArrayEquals(new float[] { 6, 3, 0 }, curve.pointAt(0.5f), 1e-6f);
		assertArrayEquals(new float[] { 9, 1.5f, 0 }, curve.pointAt(0.75f), 1e-6f);
		assertArrayEquals(new float[] { 12, 0, 0 }, curve.pointAt(1), 0f);
	}

	@Test
	public void morphFramesBlendBetweenTheEnclosingTargets() {
		// The base and both targets hold a single float, with null in the other two sections.
		// Index i of the 160 baked values is read as time i / 160. Index 40 is time 0.25, halfway
		// from the base at 0 to the target at 0.5, so the value is 5. Index 120 is halfway from 10
		// to 20, so 15.
		MorphTargets morph = new MorphTargets(new float[][] { { 0f }, null, null });
		morph.addTarget(new float[][] { { 10f }, null, null }, 0.5f);
		morph.addTarget(new float[][] { { 20f }, null, null }, 1f);
		float[] baked = morph.bakeAnimation();
		assertEquals(160, baked.length);
		assertEquals(0f, baked[0], 0f);
		assertEquals(5f, baked[40], 1e-5f);
		assertEquals(10f, baked[80], 1e-5f);
		assertEquals(15f, baked[120], 1e-5f);
	}

	@Test
	public void curveSamplesTheBellTable() {
		// A tolerance of 0 at inputs 0, 0.5 and 1 means those inputs must return exact values. The
		// input 0.53125 is checked to four places.
		assertEquals(0f, Curve.sample(0), 0f);
		assertEquals(1f, Curve.sample(0.5f), 0f);
		assertEquals(0.98170f, Curve.sample(0.53125f), 1e-4f);
		assertEquals(0f, Curve.sample(1), 0f);
	}

	@Test
	public void smoothValueEasesByGapAndTimeAndClamps() {
		SmoothValue smooth = new SmoothValue();
		// The second argument is a clock time. The step is the gap times the elapsed time times
		// 0.002, counted from time 0: (0.5 − 0) × 16 × 0.002 = 0.016, then (0.5 − 0.016) × 16 ×
		// 0.002 is added on top.
		smooth.update(0.5f, 16);
		assertEquals(0.016f, smooth.value, 1e-6f);
		smooth.update(0.5f, 32);
		assertEquals(0.016f + 0.484f * 16 * 0.002f, smooth.value, 1e-6f);
		// A long wait overshoots, since (1 − 0.0315) × 9968 × 0.002 ≈ 19.3, so the value is
		// clamped to 1. A target of −1 gives a step of −40, and the value is clamped to 0.
		smooth.update(1f, 10000);
		assertEquals(1f, smooth.value, 0f);
		smooth.update(-1f, 20000);
		assertEquals(0f, smooth.value, 0f);
	}

	@Test
	public void meshReadsItsSectionsAndLogsAMissingAsset() {
		Mesh mesh = new Mesh(true);
		float[][] read = mesh.loadMesh(context, "tapok.object");
		// 12 floats are four xyz vertices, 8 are four uv pairs and 12 are four upward normals, and
		// the 6 indices draw two triangles.
		assertEquals(12, read[0].length);
		assertArrayEquals(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 }, read[1], 0f);
		assertArrayEquals(new float[] { 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0 }, read[2], 0f);
		RecordingGL gl = new RecordingGL();
		mesh.draw(gl.gl);
		assertEquals(6, gl.named("glDrawElements").get(0).args[1]);

		// A missing asset leaves all three sections null and logs the file name under the tag
		// "mesh" instead of throwing.
		float[][] missing = new Mesh(true).loadMesh(context, "none.object");
		assertNull(missing[0]);
		assertNull(missing[1]);
		assertNull(missing[2]);
		assertTrue(ShadowLog.getLogsForTag("mesh").get(0).msg.contains("none.object"));
	}

	@Test
	public void dualTextureBindsEachTextureOnItsOwnUnitThenReturnsToTheFirst() {
		Mesh mesh = new Mesh(true);
		mesh.loadMesh(context, "tapok.object");
		mesh.textureId = 4;
		mesh.secondTextureId = 5;
		mesh.dualTexture = true;
		RecordingGL gl = new RecordingGL();
		mesh.draw(gl.gl);
		List<String> bound = new ArrayList<String>();
		int unit = GL10.GL_TEXTURE0;
		// This follows the active unit through the calls to see which unit each bind hit. Unit 0
		// is GL's starting unit. Ending on unit 0 matters because later single-texture draws would
		// otherwise bind on unit 1.
		for (RecordingGL.Call call : gl.calls) {
			if (call.name.equals("glActiveTexture")) {
				unit = (Integer) call.args[0];
			} else if (call.name.equals("glBindTexture")) {
				bound.add((unit - GL10.GL_TEXTURE0) + ":" + call.args[1]);
			}
		}
		assertEquals(Arrays.asList("0:4", "1:5"), bound);
		assertEquals(GL10.GL_TEXTURE0, unit);
	}

	@Test
	public void textureStripsSplitByWidthOrByHeight() {
		TextureLoader loader = new TextureLoader();
		RecordingGL gl = new RecordingGL();
		// wave_all is 64x16 and barashki 16x64: four 16x16 frames each.
		loader.loadTexture(gl.gl, context, R.drawable.wave_all, 4, true, 4, true, true);
		loader.loadTexture(gl.gl, context, R.drawable.barashki, 12, true, 4, false, true);
		assertEquals(Collections.nCopies(8, "16x16"), Uploads.sizes);
		assertEquals(new HashSet<Object>(Arrays.asList(4, 5, 6, 7, 12, 13, 14, 15)), loader.textures.keySet());
		assertEquals(8, new HashSet<Object>(loader.textures.values()).size());
	}

	@Test
	public void seaPatchesShowByCameraHeight() {
		// Each number indexes TropicRenderer.positionsX. As the phase rises, patch 3 joins by 0.4,
		// patches 1 and 2 replace patch 0 by 0.6, and patch 4 is gone by 1.
		assertEquals(set(0, 4), patchesDrawn(0f));
		assertEquals(set(0, 3, 4), patchesDrawn(0.4f));
		assertEquals(set(1, 2, 3, 4), patchesDrawn(0.6f));
		assertEquals(set(1, 2, 3), patchesDrawn(1f));
	}

	private static Set<Float> set(int... patches) {
		Set<Float> placed = new HashSet<Float>();
		for (int patch : patches) {
			placed.add(TropicRenderer.positionsX[patch]);
		}
		return placed;
	}

	/** Where the foam, whitecap and wash meshes were placed: each patch's x, once per pass. */
	private static Set<Float> patchesDrawn(float phase) {
		TropicScene scene = new TropicScene();
		scene.fishSprite.setColor(new float[] { 1, 1, 1, 1 });
		RecordingGL gl = new RecordingGL();
		scene.drawScene(gl.gl, 0, phase);
		Set<Float> placed = new HashSet<Float>();
		int placements = 0;
		for (RecordingGL.Call translate : gl.named("glTranslatef")) {
			// Patches sit at y -0.065; the foam pass also shifts its texture, at other y.
			if ((Float) translate.args[1] == -0.065f) {
				placed.add((Float) translate.args[0]);
				placements++;
			}
		}
		// Each placed patch must appear exactly three times, once per foam, whitecap and wash
		// pass, so a patch that only some passes draw fails here.
		assertEquals(3 * placed.size(), placements);
		return placed;
	}

	@Test
	public void hiResTexturesAboveNineHundredPixels() {
		// Only the first upload's size is compared: it is 32x32 for a 480x800 surface and 16x16
		// for a 450x450 one.
		new SceneRenderer(context).onSurfaceChanged(new RecordingGL().gl, 480, 800);
		assertEquals("32x32", Uploads.sizes.get(0));
		Uploads.sizes.clear();
		new SceneRenderer(context).onSurfaceChanged(new RecordingGL().gl, 450, 450);
		assertEquals("16x16", Uploads.sizes.get(0));
	}
}
