/*
 * Live wallpaper service whose engine factory returns a new TropicEngine bound to this service on
 * each call.
 */
package com.blogspot.jaltelio.tropicfree;

import android.service.wallpaper.WallpaperService;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class TropicService extends GLWallpaperService {

	@Override
	public WallpaperService.Engine onCreateEngine() {

		return new TropicEngine(this);
	}

}
