// Stand-in for the GLWallpaperService library's service, which no registry serves: a plain
// WallpaperService whose engines (GLEngine) run a GL renderer.
package net.rbgrn.android.glwallpaperservice;

import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService {
}
