/*
 * Runs the live wallpaper under Robolectric and checks it frame by frame: ball motion and colour,
 * pausing when hidden, release of textures and shaders on destroy, pull by tilt, and a finger's
 * attraction or repulsion. startWallpaper adds the two sensors and brings the engine to a shown
 * 480x800 surface before each test. frames then advances the main looper, where the engine renders
 * about every 16 ms. The static helpers are shared with the other test classes.
 */
package com.dalvenor.balls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class BallsWallpaperServiceTest {
	BallsApplication app;
	ShadowSensorManager sensors;
	WallpaperService.Engine engine;
	Balls balls;

	@Before
	public void startWallpaper() {
		app = (BallsApplication) RuntimeEnvironment.getApplication();
		// Robolectric's sensor manager starts with no sensors, and adding both before the engine
		// starts lets getDefaultSensor find them later.
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		engine = startEngine();
		balls = runningBalls();
	}

	/** Starts the wallpaper as Android does: service, engine, a 480x800 surface, shown. */
	static WallpaperService.Engine startEngine() {
		WallpaperService.Engine engine = Robolectric.setupService(BallsWallpaperService.class).onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** The Balls that the running wallpaper draws. */
	static Balls runningBalls() {
		// The Balls is reached through the BallsInputProcessor set as Gdx.input's processor, so
		// this works only once the engine has created the wallpaper.
		return ((BallsInputProcessor) Gdx.input.getInputProcessor()).mBalls;
	}

	static void frames(int count) {
		// Idles the main looper for 16 ms per frame while the engine reposts its render every 16
		// ms, so frames(30) advances 480 ms, about thirty renders.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
	}

	List<Vector2> positions() {
		// Copies each position so that the snapshot stays fixed while the balls keep moving.
		List<Vector2> list = new ArrayList<>();
		for (BallDef b : balls.spriteData)
			list.add(b.position.cpy());
		return list;
	}

	@Test
	public void drawsAndAnimatesThenPausesAndDisposes() {
		assertEquals(BallsApplication.mSettings.mBallOptions.Particles, balls.spriteData.size());
		List<Vector2> start = positions();
		float maxVelocity = BallsApplication.mSettings.mPhysicsOptions.getMaxVelocity();
		for (BallDef b : balls.spriteData)
			assertTrue("a ball starts within the top speed", b.velocity.len() <= maxVelocity * 1.0001f);
		frames(30);
		List<Vector2> velocities = new ArrayList<>();
		for (BallDef b : balls.spriteData)
			velocities.add(b.velocity.cpy());
		frames(1);
		ApplicationSettings.ColorOptions colors = BallsApplication.mSettings.mColorOptions;
		for (int i = 0; i < balls.spriteData.size(); i++) {
			BallDef b = balls.spriteData.get(i);
			assertNotEquals(start.get(i), b.position);
			assertTrue(b.position.x >= -0.1f && b.position.x <= 1.1f && b.position.y >= -0.1f && b.position.y <= 1.1f);
			// the colour of a frame blends by the velocity that the ball had when the frame began
			Vector2 v = velocities.get(i);
			// Worked example: velocity (3, 4) with top speed 10 gives h 0.6, vert 0.8 and speed
			// 0.5, so the colour is half of 0.6 HorizontalSpeed plus 0.8 VerticalSpeed and half
			// ballColor.
			float h = Math.abs(v.x / v.len()), vert = Math.abs(v.y / v.len()), speed = v.len() / maxVelocity;
			Color expected = new Color(colors.HorizontalSpeed).mul(h).add(new Color(colors.VerticalSpeed).mul(vert));
			expected.set(expected.r * speed + colors.ballColor.r * (1 - speed), expected.g * speed + colors.ballColor.g * (1 - speed),
					expected.b * speed + colors.ballColor.b * (1 - speed), 1f);
			assertEquals(expected.r, b.color.r, 1e-4);
			assertEquals(expected.g, b.color.g, 1e-4);
			assertEquals(expected.b, b.color.b, 1e-4);
		}

		assertTrue(sensors.hasListener(app.mSensorListener));
		// Hiding must unregister the sensor listener and stop rendering, so the positions stay
		// unchanged over ten frames.
		engine.onVisibilityChanged(false);
		assertFalse(sensors.hasListener(app.mSensorListener));
		List<Vector2> hidden = positions();
		frames(10);
		assertEquals(hidden, positions());

		engine.onDestroy();
		assertEquals(0, Texture.getNumManagedTextures());
		assertEquals(0, ShaderProgram.getNumManagedShaderPrograms());
		// A settings broadcast after destroy must not move the balls, since no frame is drawn any
		// more.
		app.sendBroadcast(new Intent(ApplicationSettings.SETTINGS_UPDATED));
		frames(1);
		assertEquals(hidden, positions());
	}

	@Test
	public void tiltPullsTheBalls() {
		SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// lying tilted to one side, north ahead
		sensors.sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { 5f, 0f, 8.5f }).build());
		sensors.sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), new float[] { 0f, 30f, -30f }).build());
		// Both events above must leave a non-negligible x and y in actual_orientation for the
		// balls to be pulled along it.
		float[] up = app.mSensorListener.actual_orientation;
		Vector2 tilt = new Vector2(up[0], up[1]);
		assertTrue(tilt.len() > 0.1f);

		// After 120 frames, about 1.9 s, the mean velocity along the normalised tilt must exceed
		// 0.1.
		frames(120);
		tilt.nor();
		float along = 0;
		for (BallDef b : balls.spriteData)
			along += b.velocity.dot(tilt) / balls.spriteData.size();
		assertTrue("mean velocity along the tilt " + along, along > 0.1f);
	}

	@Test
	public void fingerAttractsOrRepels() {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
		// On the 480x800 surface the test expects x = 240 / 480 × 0.6 = 0.3, so the world is 0.6
		// wide and 1 high.
		assertEquals(0.3f, Balls.touch.x, 1e-6);
		assertEquals(0.5f, Balls.touch.y, 1e-6);
		for (float moved : movesTowardFinger())
			assertTrue(moved > 0);

		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("TouchMode", "Repel").commit();
		frames(1); // the balls start anew on SETTINGS_UPDATED
		for (float moved : movesTowardFinger())
			assertTrue(moved < 0);

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 480, 0, 0));
		// Screen (480, 0) is the top-right corner and maps to world (0.6, 1), so screen y 0
		// becomes world y 1.
		assertEquals(0.6f, Balls.touch.x, 1e-6);
		assertEquals(1f, Balls.touch.y, 1e-6);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 480, 0, 0));
		// Lifting the finger must set touch to the shared EMPTY_VEC3 object itself, hence the
		// identity check.
		assertTrue(Balls.touch == Balls.EMPTY_VEC3);
	}

	/** Puts the balls at rest around the finger, within its reach, and tells how far each moves toward it. */
	float[] movesTowardFinger() {
		Vector2 finger = new Vector2(Balls.touch.x, Balls.touch.y);
		for (int i = 0; i < balls.spriteData.size(); i++) {
			BallDef b = balls.spriteData.get(i);
			// Spaces the balls evenly at rest on a circle of radius 0.2 around the finger, 360 / n
			// degrees apart (9 degrees for 40 balls), so only the finger's pull or push moves
			// them.
			b.position.set(0.2f, 0).rotate(360f * i / balls.spriteData.size()).add(finger);
			b.velocity.set(0, 0);
		}
		frames(10);
		float[] moved = new float[balls.spriteData.size()];
		for (int i = 0; i < moved.length; i++)
			moved[i] = 0.2f - balls.spriteData.get(i).position.dst(finger);
		return moved;
	}
}
