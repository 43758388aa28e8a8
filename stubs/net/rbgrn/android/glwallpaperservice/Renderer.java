// Stand-in for the GLWallpaperService library's renderer interface, which the engine (GLEngine)
// calls.
package net.rbgrn.android.glwallpaperservice;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface Renderer {
	void onSurfaceCreated(GL10 gl, EGLConfig config);

	void onSurfaceChanged(GL10 gl, int width, int height);

	void onDrawFrame(GL10 gl);
}
