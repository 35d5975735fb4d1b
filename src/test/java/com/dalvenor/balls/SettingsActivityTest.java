/*
 * Checks that changes made in SettingsActivity reach the wallpaper that is already running. The
 * Particles seek bar and the ballColor mixer are set, confirmed with their positive buttons and
 * each followed by a frame. The stored settings, the SETTINGS_UPDATED broadcast and the running
 * Balls' count are then checked.
 */
package com.dalvenor.balls;

import static com.dalvenor.balls.BallsWallpaperServiceTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;

import java.util.List;

import lwp.dalvenor.ca.waterfalls_main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void changedSettingsReachTheRunningWallpaper() {
		BallsWallpaperServiceTest.startEngine();
		Balls balls = BallsWallpaperServiceTest.runningBalls();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		SeekBarPreference particles = (SeekBarPreference) settings.findPreference("Particles");
		particles.performClick(settings.getPreferenceScreen());
		particles.mSeekBar.setProgress(12);
		((AlertDialog) particles.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);

		ColorPreference ballColor = (ColorPreference) settings.findPreference("ballColor");
		ballColor.performClick(settings.getPreferenceScreen());
		AlertDialog mixer = (AlertDialog) ballColor.getDialog();
		((SeekBar) mixer.findViewById(R.id.red)).setProgress(255);
		((SeekBar) mixer.findViewById(R.id.green)).setProgress(0);
		((SeekBar) mixer.findViewById(R.id.blue)).setProgress(51);
		// The mixer's 0 to 255 seek bars become components over 255, so 255, 0 and 51 give 1, 0
		// and 0.2.
		mixer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);

		assertEquals(12, BallsApplication.mSettings.mBallOptions.Particles);
		assertEquals(1f, BallsApplication.mSettings.mColorOptions.ballColor.r, 1e-6);
		assertEquals(0f, BallsApplication.mSettings.mColorOptions.ballColor.g, 1e-6);
		assertEquals(0.2f, BallsApplication.mSettings.mColorOptions.ballColor.b, 1e-6);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// anyMatch needs only one SETTINGS_UPDATED among all the broadcasts sent, whatever else
		// was broadcast.
		assertTrue(broadcasts.stream().anyMatch(i -> ApplicationSettings.SETTINGS_UPDATED.equals(i.getAction())));
		// The Balls fetched before the changes now holds 12 balls, so the running wallpaper
		// rebuilt its sprites without a new engine.
		assertEquals(12, balls.spriteData.size());
	}
}
