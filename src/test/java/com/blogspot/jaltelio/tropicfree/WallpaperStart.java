/*
 * Runs one engine in the order a wallpaper host calls it: created, given a surface and a size,
 * shown, left to draw, hidden, then losing the surface and destroyed. It then prints the texture
 * and frame counts, every draw of the last frame and its camera matrix. The size and duration come
 * from system properties and default to 480x800 and 3 seconds. A size with no "x", such as "480",
 * fails with ArrayIndexOutOfBoundsException, and a non-number fails with NumberFormatException.
 */
package com.blogspot.jaltelio.tropicfree;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.List;

import net.rbgrn.android.glwallpaperservice.RecordingGL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the wallpaper the way the wallpaper manager does, with Robolectric as the host, and prints
 * what the stand-in GL received: mvn -B -ntp test -Dtest=WallpaperStart [-Dsize=WIDTHxHEIGHT]
 * [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void run() {
		String[] size = System.getProperty("size", "480x800").split("x");
		int width = Integer.parseInt(size[0]);
		int height = Integer.parseInt(size[1]);
		int seconds = Integer.parseInt(System.getProperty("seconds", "3"));

		TropicService service = Robolectric.setupService(TropicService.class);
		TropicEngine engine = (TropicEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
		engine.onVisibilityChanged(true);
		// Frames run only while the engine is shown and sized. idleFor advances the paused looper,
		// running about one frame every 33 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();

		// Hiding and destroying leave the record as it was, so it still holds the last frame drawn
		// and can be read after shutdown.
		RecordingGL gl = engine.gl;
		System.out.println("Surface " + width + "x" + height + ", " + seconds + " s: "
				+ gl.texturesMade + " textures made, " + engine.frames + " frames drawn.");
		List<RecordingGL.Call> draws = gl.named("glDrawElements");
		System.out.println("Last frame, " + draws.size() + " draws (texture 0: untextured):");
		for (int i = 0; i < draws.size(); i++) {
			RecordingGL.Call draw = draws.get(i);
			System.out.printf("  draw %2d: texture %2d, %4d indices%n", i + 1, draw.texture, draw.args[1]);
		}
		// The first glMultMatrixf of the frame is taken as the gluLookAt matrix. GL stores
		// matrices column by column, so stepping by 4 prints rows.
		float[] camera = (float[]) gl.named("glMultMatrixf").get(0).args[0];
		System.out.println("Camera (gluLookAt matrix, by rows):");
		for (int row = 0; row < 4; row++) {
			System.out.printf("  %8.4f %8.4f %8.4f %8.4f%n", camera[row], camera[row + 4], camera[row + 8],
					camera[row + 12]);
		}
	}
}
