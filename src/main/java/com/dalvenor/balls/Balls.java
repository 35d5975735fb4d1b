package com.dalvenor.balls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * This is the main class for rendering the background and handling input.
 *
 */
public class Balls implements ApplicationListener {
	public static final byte[] empty = new byte[0];	
	public static int xPixelOffset = 0;
	public static Vector3 EMPTY_VEC3 = new Vector3();
	/**
	 * touch starts out as the same object as EMPTY_VEC3, so writing into it in place would also
	 * change EMPTY_VEC3.
	 */
	public static Vector3 touch = EMPTY_VEC3;
	Context ctx;
	BallRenderer mRenderer;
	BallsApplication ba;
	
	ArrayList<BallDef>  spriteData = new ArrayList<BallDef>();
	 
	/**
	 * Ensure we remember all the necessary Objects.
	 * @param context
	 */
	public Balls(Context context)
	{
		ctx = context;
		// Requires the app's Application class to be BallsApplication, or this cast throws
		// ClassCastException.
		ba = (BallsApplication) ctx.getApplicationContext();
		mRenderer = new BallRenderer(this);	
	}
	
	/**
	 * The libgdx ApplicationListener Interface start method. 
	 */
	public void create() {	
		// Don't fail on shader uniforms that are not present.
		ShaderProgram.pedantic = false;
		
		// Setup the textures
		mRenderer.initialize();	
		
		// Initialize the ball instances.
		initializeBalls();
		
		// Disable depth testing and depth writes for 2D drawing.
		Gdx.gl20.glDisable(GL20.GL_DEPTH_TEST);
	    Gdx.gl20.glDepthMask(false);
	
		Gdx.input.setInputProcessor(new BallsInputProcessor(this));
		
		// Start listening so balls can move.
		resume();		
		
		// Listen for settings updates
		IntentFilter intent_filter = new IntentFilter();
		// This registration is undone in dispose(); the two must stay paired.
		intent_filter.addAction(ApplicationSettings.SETTINGS_UPDATED);
		ctx.registerReceiver(mSettingsUpdated, intent_filter);
	}

	/**
	 * The libgdx ApplicationListener Interface size change method.
	 */
	public void resize(int width, int height) {
		Gdx.gl20.glViewport(0, 0, width, height);
		mRenderer.resize(width, height);		
	}
	
	/**
	 * The libgdx ApplicationListener Interface render method.
	 */
	@Override
	public void render() { 
		mRenderer.render();		
	}
	
	/**
	 * When the Activity that uses this renderer is resumed.
	 */
	@Override
	public void resume() {
		// Adds this instance to the application's active set. Only the first active instance
		// starts the sensors.
		ba.resume(this);
	}

	/**
	 * Called when the Activity is Finishing. Cleanup cached textures, and unregister
	 * listeners (important!)
	 */
	@Override
	public void dispose() {
		mRenderer.dispose();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this assumes create() has run.
		ctx.unregisterReceiver(mSettingsUpdated);
	}

	/**
	 * When the drawing activity is kept alive, but covered. 
	 */
	@Override
	public void pause() {	
		// Removes this instance from the active set. The sensors stop once no instance is left.
		ba.pause(this);
	}
	 
	/**
	 * Rebuilds the list with one BallDef per configured particle. A count of zero or less leaves
	 * it empty. Call this only on the render thread.
	 */
	private void initializeBalls()
	{
		spriteData.clear();
		for(int x = 0; x < BallsApplication.mSettings.mBallOptions.Particles; x++)
		{
			spriteData.add(new BallDef(ba.mSensorListener));
		}	
	}
	
	public BroadcastReceiver mSettingsUpdated = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reinitialize the balls on the render thread, which iterates them.
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					initializeBalls();
				}
			});
		}
	};
	
}
