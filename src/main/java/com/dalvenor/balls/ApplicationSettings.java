/*
 * Holds the app's settings in five groups of public fields, filled by reflection from Android
 * SharedPreferences and kept in step with them. The constructor builds the groups, seeds the store
 * from Android resources on first run, loads every group, then registers a change listener. Each
 * later change reloads all groups and broadcasts a SETTINGS_UPDATED intent. Fields are matched to
 * both resource names and preference keys by their exact field names, so renaming a field changes
 * which key and resource it reads.
 */
package com.dalvenor.balls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.badlogic.gdx.graphics.Color;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

public class ApplicationSettings {

	/**
	 * Contains color settings
	 */
	public class ColorOptions {
		/**
		 * Each Color is created up front because consumeClass decodes stored colors into these
		 * existing instances instead of replacing them, so they must be non-null before
		 * loadFromPrefs runs.
		 */
		public ColorOptions() {
			ballColor = new Color();
			BackgroundTL = new Color();
			BackgroundTR = new Color();
			BackgroundBL = new Color();
			BackgroundBR = new Color();
			HorizontalSpeed = new Color();
			VerticalSpeed = new Color();
		}

		public Color ballColor;
		public Color BackgroundTL;
		public Color BackgroundTR;
		public Color BackgroundBL;
		public Color BackgroundBR;
		public Color HorizontalSpeed;
		public Color VerticalSpeed;

		/**
		 * @return an identifiable string for this object
		 */
		public String toString() {
			return "\nballColor:" + ballColor + "\n" + "BackgroundTL:"
					+ BackgroundTL + "\n" + "BackgroundTR:" + BackgroundTR
					+ "\n" + "BackgroundBL:" + BackgroundBL + "\n"
					+ "BackgroundBR:" + BackgroundBR + "\n"
					+ "HorizontalSpeed:" + HorizontalSpeed + "\n"
					+ "VerticalSpeed:" + VerticalSpeed + "\n";
		}
	}

	/**
	 * Touch Options
	 */
	public class TouchOptions {
		public int FingerPressure;
		public int FingerSize;
		/**
		 * consumeClass reads this with a null default, so it stays null when no preference holds
		 * it; BallDef.step compares it inside a try that catches any exception.
		 */
		public String TouchMode;

		/**
		 * @return an identifable string for this object
		 */
		public String toString() {

			return ("FingerPressure:" + FingerPressure + "\n"
					+ "FingerSize:" + FingerSize + "\n" + "TouchMode:"
					+ "true" + "\n");
		}
	}

	/**
	 * Ball Size options
	 */
	public class BallOptions {
		public int MinSize;
		public int MaxSize;
		/**
		 * MinSize and MaxSize are divided by 500 in BallDef.repoint, so MinSize 10 and MaxSize 60
		 * give ball sizes in [0.02, 0.12) of the unit-wide world.
		 */
		public int Particles;

		public String toString() {
			return "MinSize:" + MinSize + "\n" + "MaxSize:" + MaxSize + "\n"
					+ "Particles:" + Particles + "\n";
		}
	}

	/**
	 * Contains all the physics values
	 */
	public class PhysicsOptions {
		public int MaxSpeed;
		public int Gravity;

		public String toString() {
			return "MaxSpeed:" + MaxSpeed + "\n" + "Gravity:" + Gravity + "\n";
		}

		/**
		 * @return max velocity based on preferences
		 */
		public float getMaxVelocity() {
			// Converts the integer setting to world units per second, e.g. MaxSpeed 50 gives 0.5,
			// half the unit-wide screen per second before a ball's speedFactor.
			return MaxSpeed / 100.0f;
		}
	}

	/**
	 * Background options
	 */
	public class BackgroundOptions {
		/**
		 * BGDir's initializer is the fallback when no preference exists, but BGSpeed is
		 * overwritten by consumeClass's int branch, which reads 0 when the key is missing.
		 */
		public String BGDir = "Up";
		public int BGSpeed = 25;

		public String toString() {
			return "DrawBG:" + "true" + "\n" + "BGSpeed:" + BGSpeed + "\n"
					+ "BGDir:" + BGDir + "\n";
		}

	}

	private SharedPreferences prefs;
	private Map<String, ?> map;
	/**
	 * Kept in a field because SharedPreferences holds its listeners weakly; a listener with no
	 * other reference could be collected and stop receiving changes.
	 */
	SharedPreferencesChanged mSharedPreferencesChanged = new SharedPreferencesChanged();
	public ColorOptions mColorOptions;
	public TouchOptions mTouchOptions;
	public BallOptions mBallOptions;
	public PhysicsOptions mPhysicsOptions;
	public BackgroundOptions mBackgroundOptions;

	private Context ctx;
	/**
	 * Intent action broadcast after every reload so other components can pick up new values.
	 */
	public static final String SETTINGS_UPDATED = "SETTINGS_UPDATED";

	public ApplicationSettings(Context context) {

		ctx = context;
		mColorOptions = new ColorOptions();
		mTouchOptions = new TouchOptions();
		mBallOptions = new BallOptions();
		mPhysicsOptions = new PhysicsOptions();
		mBackgroundOptions = new BackgroundOptions();

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Defaults are written before loadFromPrefs so that on first run the load sees resource
		// values instead of falling back to 0, null or yellow.
		try {
			initializeDefaults();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		loadFromPrefs();
		debugPrefs();
		// Registered last, so the commits made by initializeDefaults do not trigger a reload and
		// broadcast during construction.
		prefs.registerOnSharedPreferenceChangeListener(mSharedPreferencesChanged);
	}

	/**
	 * Logs every stored key with its value; the map is re-read on each call so it reflects the
	 * latest commits.
	 */
	private void debugPrefs() {
		map = prefs.getAll();
		Set<String> keys = map.keySet();
		for (String key : keys) {
			Log.i("Found Preference " + key, map.get(key).toString());
		}
	}

	/**
	 * Clean up events
	 */
	public void release() {

	}

	private final class SharedPreferencesChanged implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * Reloads every group whatever key changed, then logs and broadcasts.
		 */
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			Log.i("PREFERENCES CHANGED",
					"-------------------------------------------------------------------------------");
			loadFromPrefs();
			debugPrefs();
			announceNewSettings();
		}

		private void announceNewSettings() {
			Intent i = new Intent();
			i.setAction(SETTINGS_UPDATED);
			ctx.sendBroadcast(i);
		}
	}

	private void initializeDefaults() throws IllegalAccessException {
		// The "initialized" flag is committed only after all five groups are seeded, so an
		// interrupted first run seeds again on the next start.
		if (!prefs.getBoolean("initialized", false)) {
			consumeClassDefaults(mBallOptions.getClass(), mBallOptions);
			consumeClassDefaults(mColorOptions.getClass(), mColorOptions);
			consumeClassDefaults(mTouchOptions.getClass(), mTouchOptions);
			consumeClassDefaults(mPhysicsOptions.getClass(), mPhysicsOptions);
			consumeClassDefaults(mBackgroundOptions.getClass(), mBackgroundOptions);
			 Log.i("BallOptions", mBallOptions.toString());
			 Log.i("mColorOptions", mColorOptions.toString());
			 Log.i("mTouchOptions", mTouchOptions.toString());
			 Log.i("mPhysicsOptions", mPhysicsOptions.toString());
			 Log.i("mBackgroundOptions", mBackgroundOptions.toString());
			prefs.edit().putBoolean("initialized", true).commit();
		}

	}

	public void loadFromPrefs() {

		consumeClass(mBallOptions.getClass(), mBallOptions);
		consumeClass(mColorOptions.getClass(), mColorOptions);
		consumeClass(mTouchOptions.getClass(), mTouchOptions);
		consumeClass(mPhysicsOptions.getClass(), mPhysicsOptions);
		consumeClass(mBackgroundOptions.getClass(), mBackgroundOptions);
		Log.i("BallOptions", mBallOptions.toString());
		Log.i("mColorOptions", mColorOptions.toString());
		Log.i("mTouchOptions", mTouchOptions.toString());
		Log.i("mPhysicsOptions", mPhysicsOptions.toString());
		Log.i("mBackgroundOptions", mBackgroundOptions.toString());

	}

	/**
	 * Uses only field names and types, never the field values of o: each public String, Color or
	 * int field copies the resource of type string, color or integer with the same name into the
	 * preference of that name; fields of other types are skipped.
	 */
	private void consumeClassDefaults(Class<? extends Object> c, Object o)
			throws IllegalAccessException {
		Resources res = ctx.getResources();
		for (Field f : c.getFields()) {
			try {
				if (f.getType() == String.class) {
					int id = res.getIdentifier(f.getName(), "string",
							ctx.getPackageName());

					String s = res.getString(id);
					prefs.edit().putString(f.getName(), s).commit();
				} else if (f.getType() == Color.class) {
					int id = res.getIdentifier(f.getName(), "color",
							ctx.getPackageName());
					int color = res.getColor(id);
					Log.i("Consuming a color", f.getName() + " " + color + " "
							+ id);
					// Stored as the Android packed ARGB int that getColor returns, which setColor
					// later unpacks byte by byte.
					prefs.edit().putInt(f.getName(), color).commit();
				} else if (f.getType().getName().equals("int")) {
					int id = res.getIdentifier(f.getName(), "integer",
							ctx.getPackageName());
					int inte = res.getInteger(id);
					prefs.edit().putInt(f.getName(), inte).commit();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For each public field the preference of the same name is read and chosen by field type:
	 * float, boolean and int are set reflectively on o; of the String fields only TouchMode and
	 * BGDir are loaded; Color fields are decoded into the matching ColorOptions instance; anything
	 * else is just logged.
	 */
	private void consumeClass(Class<? extends Object> c, Object o) {
		for (Field f : c.getFields()) {
			try {
				if (f.getType().getName().equals("float")) {
					Log.i("Casting a float: " + f.getName(),
							"" + prefs.getFloat(f.getName(), -1f));
					f.setFloat(o, prefs.getFloat(f.getName(), 0f));
				} else if (f.getType().getName().equals("boolean")) {
					Log.i("Casting a boolean: " + f.getName(),
							"" + prefs.getBoolean(f.getName(), false));
					f.setBoolean(o, prefs.getBoolean(f.getName(), false));
				} else if (f.getType() == String.class) {
					if (f.getName().equals("TouchMode")) {
						mTouchOptions.TouchMode = prefs.getString(f.getName(), null);

					} else if (f.getName().equals("BGDir")) {
						mBackgroundOptions.BGDir = prefs.getString(f.getName(), mBackgroundOptions.BGDir);
					}
				} else if (f.getType() == Color.class) {
					Log.i("Casting an color: " + f.getName(),
							"" + prefs.getInt(f.getName(), 0));

					// Used when the key is absent, so a color missing from the store takes this
					// default.
					int color = prefs.getInt(f.getName(), Color.YELLOW.toIntBits());
					// ByteBuffer is big-endian, so for an ARGB int byte 0 is alpha and bytes 1 to
					// 3 are red, green and blue.
					byte[] bytes = ByteBuffer.allocate(4).putInt(color)
							.array();

					if (f.getName().equals("ballColor")) {
						setColor(mColorOptions.ballColor, bytes);
					} else if (f.getName().equals("BackgroundTL")) {
						setColor(mColorOptions.BackgroundTL, bytes);
					} else if (f.getName().equals("BackgroundTR")) {
						setColor(mColorOptions.BackgroundTR, bytes);
					} else if (f.getName().equals("BackgroundBL")) {
						setColor(mColorOptions.BackgroundBL, bytes);
					} else if (f.getName().equals("BackgroundBR")) {
						setColor(mColorOptions.BackgroundBR, bytes);
					} else if (f.getName().equals("HorizontalSpeed")) {
						setColor(mColorOptions.HorizontalSpeed, bytes);
					} else if (f.getName().equals("VerticalSpeed")) {
						setColor(mColorOptions.VerticalSpeed, bytes);
					}
				} else if (f.getType().getName().equals("int")) {
					f.setInt(o, prefs.getInt(f.getName(), 0));
				} else {
					Log.i("COULD NOT CAST:" + f.getName(), f.getType()
							.getName());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Masking with 0xFF turns the signed bytes back into 0..255; e.g. 0xFF336699 gives r 0.2, g
	 * 0.4, b 0.6, and alpha is forced to 1 whatever was stored.
	 */
	private void setColor(Color color, byte[] bytes) {
		color.set((bytes[1] & 0xFF) / 255.0f,
				(bytes[2] & 0xFF) / 255.0f, (bytes[3] & 0xFF) / 255.0f, 1f);
	}

	public void printPref(String key) {
		Log.i("Found Key", key);
	}
}
