// Stand-in for the GLWallpaperService library's config chooser that asks for red, green, blue,
// alpha and depth sizes. There is no EGL here to choose from, so it only takes the request.
package net.rbgrn.android.glwallpaperservice;

public class ComponentSizeChooser {
	public ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize) {
	}
}
