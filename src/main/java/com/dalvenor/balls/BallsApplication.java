/*
 * Keeps the state shared across the app: the sensor listener, the static settings and an FFT audio
 * capture. It switches the accelerometer and magnetic sensors on and off by counting the active
 * Balls instances. resume adds an instance and starts the sensors when it is the first one; pause
 * removes it and unregisters the listener once none remain. onCreate must run before either,
 * because it creates the listener and sensor manager they use.
 */
package com.dalvenor.balls;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.audiofx.Visualizer;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

/**
 * Holds the shared settings and sensor listener, and starts or stops the sensors
 * depending on how many Balls instances are active.
 *
 */
public class BallsApplication extends Application {
	SensorManager mSensorManager;
	/**
	 * Used as a set of active Balls; the Boolean value is never read, so resuming the same
	 * instance twice keeps the size at 1 and does not register the sensors again.
	 */
	HashMap<Balls, Boolean> myBalls = new HashMap<Balls, Boolean>();
	
	public BallsSensorListener mSensorListener;
	public static ApplicationSettings mSettings;
	public static boolean enableAudio = true;
	 
	final byte[] empty = new byte[0];
	Visualizer mVisualizer;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mSensorListener = new BallsSensorListener(this);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSettings = new ApplicationSettings(this);
	}
	
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		mSettings.release();
	}
	
	public byte[] getRawAudioData()
	{
		// Stays the shared zero-length array if creating or reading the visualizer throws, so
		// callers get an empty result instead of an exception.
		byte[] data = empty;
		try
		{
			if (mVisualizer == null)
			{
				mVisualizer = new Visualizer(0);
				mVisualizer.setEnabled(true);
			}
			data = new byte[mVisualizer.getCaptureSize()];
			mVisualizer.getFft(data);
		} catch (IllegalStateException e)
		{			
		} catch (Exception ex)
		{		
		}
		return data;
	}
	
	public void pause(Balls b)
	{
		// Pausing an instance that was never resumed changes nothing.
		if (myBalls.containsKey(b))
		{
			myBalls.remove(b);
			
			Gdx.app.log("Stopping Stuff", "MyBallsCount:" + myBalls.size());
			if (myBalls.keySet().size() <= 0)
				mSensorManager.unregisterListener(mSensorListener);
		}
	}
	
	public void resume(Balls b)
	{
		myBalls.put(b, true);
		Gdx.app.log("Starting stuff", "MyBallsCount:" + myBalls.size());
		if (myBalls.size() == 1)
			startSensors();
	}
	
	private void startSensors()
	{
		Gdx.app.log("Starting sensors", "=-=====");
		Sensor magneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(mSensorListener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(mSensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}
}
