// Stand-in for the GLWallpaperService library's engine. There is no GPU here: with the first
// surface it makes a RecordingGL and hands it to the renderer's onSurfaceCreated and
// onSurfaceChanged; once started with startRendering(), it calls onDrawFrame on the main looper
// frame after frame while the wallpaper is visible and has a surface. Hidden it stops; destroyed,
// for good.
package net.rbgrn.android.glwallpaperservice;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class GLEngine extends WallpaperService.Engine {
	private static final long FRAME_MILLIS = 33;

	/** The GL the renderer draws into, made with the first surface. */
	public RecordingGL gl;

	public int frames = 0;

	private Renderer renderer;
	private boolean started, visible, hasSurface, destroyed;

	/**
	 * Frames are posted to the main looper, so tests advance them by idling it, whereas the
	 * library's engine draws on a GL thread of its own.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// The record keeps one frame's calls at a time.
			gl.calls.clear();
			renderer.onDrawFrame(gl.gl);
			frames++;
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public GLEngine(GLWallpaperService service) {
		service.super();
	}

	/** Takes the chooser; with no EGL here there is no config to choose. */
	public void setEGLConfigChooser(ComponentSizeChooser chooser) {
	}

	public void setEGLConfigChooser(SimpleEGLConfigChooser chooser) {
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	/** Starts rendering: from now on frames run whenever the wallpaper is shown on a surface. */
	public void startRendering() {
		started = true;
		schedule();
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		if (gl == null) {
			gl = new RecordingGL();
		}
		renderer.onSurfaceCreated(gl.gl, null);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		renderer.onSurfaceChanged(gl.gl, width, height);
		hasSurface = true;
		schedule();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		hasSurface = false;
		schedule();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		this.visible = visible;
		schedule();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		schedule();
	}

	private void schedule() {
		handler.removeCallbacks(frame);
		if (started && visible && hasSurface && !destroyed) {
			handler.post(frame);
		}
	}
}
