/*
 * Turns accelerometer and magnetometer readings into a direction vector that follows how the
 * device is held, for the ball gravity. onSensorChanged keeps the latest values from each sensor.
 * Once both have reported, it builds the rotation matrix, transforms (0,0,-1), turns the result
 * about Z by the current display rotation and stores it in actual_orientation. An
 * OrientationEventListener keeps rotation in step with the display, and getRotation gives the
 * vector's angle in the XY plane.
 */
package com.dalvenor.balls;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * This sensor listener is needed to update the gravity of the balls.
 *
 */
final class BallsSensorListener implements SensorEventListener {
	public Context ctx;
	
	public float[] geomagneticValues = null;
	public float[] accelerometerValues = null;
	
	/**
	 * Sized 16 so getRotationMatrix fills a 4x4 matrix. Android writes it row-major while Matrix4
	 * reads column-major, so mRotMatrix holds the transpose of R.
	 */
	float[] R = new float[16];
	float[] I = new float[16];
	public float[] actual_orientation = new float[3];
	Matrix4 mRotMatrix = new Matrix4();
	
	Vector3 up = new Vector3();
	
	private Display display = null;
	private OrientationEventListener orientationListener;
	
	int rotation = 0;
	
	public BallsSensorListener(Context ctx) {
		this.ctx = ctx;
		display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		rotation = display.getOrientation();
		
		this.orientationListener = new OrientationEventListener(ctx) {
			@Override
			public void onOrientationChanged(int orientation) {
				rotation = display.getOrientation();
			}
		};
		orientationListener.enable();
	}
	
	public boolean isReady()
	{
		return geomagneticValues != null && accelerometerValues != null;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(SensorEvent e) {
		switch (e.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
			{
				if (accelerometerValues == null)
				{
					// The first event clones the array, so its length matches what the sensor
					// sends; later events copy into it in place, so no new array is made per
					// event.
					accelerometerValues = e.values.clone();
				} else
				{
					System.arraycopy(e.values, 0, accelerometerValues, 0, e.values.length);
				}
				break;
			}
			case Sensor.TYPE_MAGNETIC_FIELD:
			{
				if (geomagneticValues == null)
				{
					geomagneticValues = e.values.clone();
				}
				else
				{
					System.arraycopy(e.values, 0, geomagneticValues, 0, e.values.length);
				}
				break;
			}
		}
		
		// Nothing is computed until each sensor has reported at least once; until then
		// actual_orientation stays all zeros.
		if (isReady())
		{
			SensorManager.getRotationMatrix(R, I, accelerometerValues, geomagneticValues);
			
			mRotMatrix.set(R);
			
			up.set(0,0,-1);
			up.mul(mRotMatrix);
			
			// Compensate for the screen rotation.
			switch(rotation){
				case Surface.ROTATION_0: { break; }
				case Surface.ROTATION_90: { up.rotate(90,0,0,1); break; }
				case Surface.ROTATION_180: { up.rotate(180,0,0,1); break; }
				// Any rotation value other than 0, 90 or 180 is treated as 270.
				default: { up.rotate(270,0,0,1); break; }
			}
			
			
			actual_orientation[0] = up.x;
			actual_orientation[1] = up.y;
			actual_orientation[2] = up.z;
		}
	}
	
	public double getRotation()
	{
		// For example, actual_orientation of (0, 1, z) gives atan2(1, 0) = π/2.
		return Math.atan2(actual_orientation[1], actual_orientation[0]);
	}
}
