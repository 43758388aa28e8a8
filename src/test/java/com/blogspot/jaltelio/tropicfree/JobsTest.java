/*
 * Drives the wallpaper from its start, with Robolectric as host: each test builds a TropicService
 * engine, gives it a surface, advances the paused main looper to run frames, and then checks
 * either the calls the recording GL kept or the scene's state. The helpers share the engine and
 * holder fields, which surface() sets, so a test calls surface() before the other helpers. A
 * setting written before surface() is read when the engine starts. A setting written after it
 * reaches the running engine through the shared preferences.
 */
package com.blogspot.jaltelio.tropicfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.blogspot.jaltelio.tropicfree.data.KeyframeData;

import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.rbgrn.android.glwallpaperservice.RecordingGL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper's jobs, each from its start: service, engine, surface, frames. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * These are mesh asset base names. Each one is loaded as name + ".object", and its floats must
	 * match some buffer the scene passed to glVertexPointer.
	 */
	private static final String[] MESHES = { "fon", "graund_dry", "graund_wet", "sea", "pena", "rakush2",
			"glow", "tapok", "tapok_shadow" };

	private TropicEngine engine;
	private SurfaceHolder holder;

	/**
	 * The engine gets its GL at onSurfaceCreated and the view size at onSurfaceChanged. No frame
	 * runs until onVisibilityChanged(true).
	 */
	private void surface(int width, int height) {
		engine = (TropicEngine) Robolectric.setupService(TropicService.class).onCreateEngine();
		holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
	}

	/**
	 * Moves the looper's clock forward by the given time and runs every frame posted within it.
	 * The engine posts about one frame every 33 ms.
	 */
	private static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float x) {
		// Only x matters for a drag: y is fixed at 100, and the down time is 0.
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	private void setting(String key, boolean on) {
		RuntimeEnvironment.getApplication().getSharedPreferences("tropicfree_settings", 0).edit()
				.putBoolean(key, on).commit();
	}

	/**
	 * The GL keeps only the latest frame's calls, so this returns the camera of the last frame
	 * drawn, taken from the first glMultMatrixf of that frame.
	 */
	private float[] camera() {
		// GLU multiplies in the first 16 floats of its scratch array.
		return Arrays.copyOf((float[]) engine.gl.named("glMultMatrixf").get(0).args[0], 16);
	}

	/**
	 * Builds the matrix the test expects at a given phase: the eye is on the keyframesA curve,
	 * raised 0.05 on y, and it looks at the same phase of targetKeys with y up. Matrix.setLookAtM
	 * fills it column by column, as GL matrices are.
	 */
	private static float[] lookAt(float phase, float[] targetKeys) {
		float[] eye = new BezierCurve(KeyframeData.keyframesA).pointAt(phase);
		float[] target = new BezierCurve(targetKeys).pointAt(phase);
		float[] m = new float[16];
		Matrix.setLookAtM(m, 0, eye[0], eye[1] + 0.05f, eye[2], target[0], target[1], target[2], 0, 1, 0);
		return m;
	}

	@Test
	public void showsTheWholeScene() {
		surface(480, 800);
		engine.scene.targetPhase = 0.5f;
		engine.onVisibilityChanged(true);
		run(3000);

		// At about 33 ms a frame, 3000 ms gives roughly 90 frames, and more than 80 leaves slack.
		assertTrue(engine.frames > 80);
		assertEquals(21, engine.gl.texturesMade);
		Set<Integer> textures = new HashSet<Integer>();
		// The record holds one frame. So every draw of that frame must have a positive index count
		// (glDrawElements' second argument), and the set collects the textures bound while
		// drawing.
		for (RecordingGL.Call draw : engine.gl.named("glDrawElements")) {
			assertTrue((Integer) draw.args[1] > 0);
			if (draw.texture != 0) {
				textures.add(draw.texture);
			}
		}
		// All but the grass: sea (two frames), sky, rays, three clouds, sand, wet sand, wash, foam,
		// one whitecap frame, shell, slipper and flare.
		assertEquals(15, textures.size());
		// Each mesh must reach glVertexPointer with exactly the floats its asset holds. The check
		// compares content, so the scene may keep its own copy of the buffer.
		for (String mesh : MESHES) {
			float[] vertices = new Mesh(true).loadMesh(RuntimeEnvironment.getApplication(), mesh + ".object")[0];
			boolean drawn = false;
			for (RecordingGL.Call pointer : engine.gl.named("glVertexPointer")) {
				// duplicate() gives the read its own position, leaving the recorded buffer
				// untouched, and the whole capacity is compared from index 0.
				FloatBuffer buffer = ((FloatBuffer) pointer.args[3]).duplicate();
				float[] held = new float[buffer.capacity()];
				buffer.position(0);
				buffer.get(held);
				drawn |= Arrays.equals(held, vertices);
			}
			assertTrue(mesh, drawn);
		}
	}

	@Test
	public void dragPansTheCamera() {
		surface(480, 800);
		engine.onVisibilityChanged(true);
		run(100);
		float[] start = camera();

		touch(MotionEvent.ACTION_DOWN, 480);
		touch(MotionEvent.ACTION_MOVE, 480);
		touch(MotionEvent.ACTION_MOVE, 240);
		// A half-width drag to the left raises targetPhase by a quarter.
		assertEquals(0.25f, engine.scene.targetPhase, 1e-6f);
		// A drag far past the edge clamps targetPhase at 1. The next drag, from 0 to 4000, clamps
		// it at 0, so dragging right lowers the phase.
		touch(MotionEvent.ACTION_MOVE, -2000);
		assertEquals(1f, engine.scene.targetPhase, 0f);
		touch(MotionEvent.ACTION_UP, -2000);
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 0);
		touch(MotionEvent.ACTION_MOVE, 4000);
		assertEquals(0f, engine.scene.targetPhase, 0f);

		// This drag sends the phase back to 1. The camera eases toward it: after 40 ms it has left
		// the start but not arrived, and after 5 s it rests at phase 1 of curve B for this
		// portrait surface.
		touch(MotionEvent.ACTION_MOVE, -4000);
		run(40);
		float[] eased = camera();
		assertFalse(Arrays.equals(start, eased));
		assertFalse(Arrays.equals(lookAt(1f, KeyframeData.keyframesB), eased));
		run(5000);
		assertArrayEquals(lookAt(1f, KeyframeData.keyframesB), camera(), 1e-3f);
	}

	@Test
	public void pagesPanWhileTouchIsOff() {
		surface(480, 800);
		// The arguments are xOffset 0.75, yOffset 0, xStep 0.25, yStep 0 and xPixels -540. While
		// do_touch is on, page offsets leave targetPhase at 0.
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, -540, 0);
		assertEquals(0f, engine.scene.targetPhase, 0f);

		// With touch off, targetPhase takes xOffset directly (0.75), and a drag then leaves it
		// alone.
		setting("do_touch", false);
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, -540, 0);
		assertEquals(0.75f, engine.scene.targetPhase, 0f);
		touch(MotionEvent.ACTION_DOWN, 480);
		touch(MotionEvent.ACTION_MOVE, 480);
		touch(MotionEvent.ACTION_MOVE, 0);
		assertEquals(0.75f, engine.scene.targetPhase, 0f);
	}

	@Test
	public void autoPanSweepsBySine() {
		setting("auto_pan", true);
		surface(480, 800);
		engine.scene.targetPhase = 1f;
		// Two seconds pass with nothing drawn, because frames wait for visibility. idle() then
		// runs the one posted frame, whose phase comes from the clock and not from targetPhase =
		// 1.
		run(2000);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();

		// The time is counted in 33.33 ms ticks of uptime, and the phase sweeps between 0 and 1.
		// If uptime were 2000 ms, ticks would be 60, and the phase would be sin(0.3) × 0.5 + 0.5 ≈
		// 0.648.
		float elapsed = SystemClock.uptimeMillis() / 33.33f;
		float phase = (float) (Math.sin(elapsed * 0.005f) * 0.5 + 0.5);
		assertArrayEquals(lookAt(phase, KeyframeData.keyframesB), camera(), 1e-5f);
	}

	@Test
	public void settingsReachTheRunningEngine() {
		surface(480, 800);
		// The activity writes the same file the engine reads. Its first two rows are the do_touch
		// and auto_pan checkboxes, which start on and off.
		TropicSettings settings = Robolectric.buildActivity(TropicSettings.class).setup().get();
		assertTrue(((android.preference.CheckBoxPreference) settings.findPreference("do_touch")).isChecked());
		assertFalse(((android.preference.CheckBoxPreference) settings.findPreference("auto_pan")).isChecked());

		// Clicking row 0 turns do_touch off, so page offsets now set targetPhase.
		settings.getListView().performItemClick(null, 0, 0);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -360, 0);
		assertEquals(0.5f, engine.scene.targetPhase, 0f);

		assertFalse(engine.scene.useSinePhase);
		// Row 1 turns auto_pan on, and the running scene switches to the sine phase at once,
		// without a new surface.
		settings.getListView().performItemClick(null, 1, 1);
		assertTrue(engine.scene.useSinePhase);
	}

	@Test
	public void screenShapePicksPathAndView() {
		surface(1920, 1080);
		// glFrustumf takes (left, right, bottom, top, near, far), with top = near × tan(fov / 2).
		// Landscape expects 0.01 × tan(27.5°) ≈ 0.00521, and portrait later expects 0.01 ×
		// tan(35°) ≈ 0.00700.
		float top = (Float) engine.gl.named("glFrustumf").get(0).args[3];
		assertEquals(0.01 * Math.tan(Math.toRadians(55 / 2.0)), top, 1e-6);
		engine.scene.targetPhase = 1f;
		// The first frame counts time from 0, so after a second the camera is at the path's end.
		run(1000);
		engine.onVisibilityChanged(true);
		run(10);
		// Each shape has its own target curve: 1920x1080 (ratio 1.78) uses D, 1700x1000 (ratio
		// 1.7) uses C, and portrait uses B.
		assertArrayEquals(lookAt(1f, KeyframeData.keyframesD), camera(), 1e-6f);

		// The same GL coming back with another shape: no new textures, a new view and path.
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1700, 1000);
		// No glGenTextures call is recorded since the last frame began, so the resize reuses the
		// textures already made. glViewport's fourth argument is the new height.
		assertTrue(engine.gl.named("glGenTextures").isEmpty());
		assertEquals(1000, engine.gl.named("glViewport").get(0).args[3]);
		run(40);
		assertArrayEquals(lookAt(1f, KeyframeData.keyframesC), camera(), 1e-6f);

		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
		top = (Float) engine.gl.named("glFrustumf").get(0).args[3];
		assertEquals(0.01 * Math.tan(Math.toRadians(70 / 2.0)), top, 1e-6);
		run(40);
		assertArrayEquals(lookAt(1f, KeyframeData.keyframesB), camera(), 1e-6f);
		// The count is still 21 after two more shape changes, so textures were made only once.
		assertEquals(21, engine.gl.texturesMade);
	}

	@Test
	public void hiddenStopsShownDrawsDestroyedDropsTheScene() {
		surface(480, 800);
		engine.onVisibilityChanged(true);
		run(1000);
		int frames = engine.frames;
		// Hiding removes the pending frame, so the count holds for a second. Shown again, the
		// engine draws about 30 frames a second.
		engine.onVisibilityChanged(false);
		run(1000);
		assertEquals(frames, engine.frames);
		engine.onVisibilityChanged(true);
		run(1000);
		assertTrue(engine.frames > frames + 20);

		// After onDestroy the scene is null. Later touches, offsets and time must neither throw
		// nor draw a frame.
		engine.onDestroy();
		assertNull(engine.scene);
		frames = engine.frames;
		touch(MotionEvent.ACTION_MOVE, 0);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -360, 0);
		run(1000);
		assertEquals(frames, engine.frames);
	}
}
