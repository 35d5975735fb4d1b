package com.dalvenor.balls;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The live wallpaper that Android binds: it runs Balls.
 *
 */
public class BallsWallpaperService extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		initialize(new Balls(this), new AndroidApplicationConfiguration());
	}
}
