// Stand-in for the GLWallpaperService library's simple config chooser, with or without a depth
// buffer. There is no EGL here to choose from, so it only takes the request.
package net.rbgrn.android.glwallpaperservice;

public class SimpleEGLConfigChooser {
	public SimpleEGLConfigChooser(boolean withDepthBuffer) {
	}
}
