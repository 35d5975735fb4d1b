/*
 * Checks that the settings hold the defaults when no preference is stored and the stored
 * preferences once the application is created again. The first half reads
 * BallsApplication.mSettings as Robolectric's start of the application left it. The second commits
 * two preferences, reruns onCreate and reads the rebuilt settings.
 */
package com.dalvenor.balls;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsTest {

	@Test
	public void firstStartTakesTheDefaultsAndLaterStartsKeepTheChanges() {
		ApplicationSettings settings = BallsApplication.mSettings;
		assertEquals(40, settings.mBallOptions.Particles);
		// ballColor is #FFC0D0E0
		assertEquals(0xC0 / 255f, settings.mColorOptions.ballColor.r, 1e-6);
		assertEquals(0xD0 / 255f, settings.mColorOptions.ballColor.g, 1e-6);
		assertEquals(0xE0 / 255f, settings.mColorOptions.ballColor.b, 1e-6);
		assertEquals("Attract", settings.mTouchOptions.TouchMode);

		BallsApplication app = (BallsApplication) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Particles", 7).putString("BGDir", "Down").commit();
		// onCreate rebuilds the static mSettings from the preferences just committed, so the next
		// reads see 7 and Down instead of the defaults.
		app.onCreate();
		assertEquals(7, BallsApplication.mSettings.mBallOptions.Particles);
		assertEquals("Down", BallsApplication.mSettings.mBackgroundOptions.BGDir);
	}
}
