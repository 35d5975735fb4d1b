/*
 * Stand-in for libgdx's Android live-wallpaper backend and the device's OpenGL ES, which Robolectric
 * has no EGL or GPU for. It has the names and members that the project calls, so the real backend
 * (gdx-backend-android) replaces it unchanged on a phone. Its engine drives the ApplicationListener on
 * the main looper: create() and resize() on the first surface size, render() about every 16 ms while
 * visible, after the runnables that Gdx.app.postRunnable queued, pause() and resume() with the
 * visibility, touches to the InputProcessor, dispose() when the engine is destroyed. Gdx.app, graphics,
 * files, input and gl are proxies: internal files are the app's assets, and the GL draws nothing but
 * hands out ids and reports shaders compiled and programs linked.
 */
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;

public abstract class AndroidLiveWallpaperService extends WallpaperService {
	private ApplicationListener listener;
	private InputProcessor processor;
	private int width, height, ids;
	private float deltaTime;
	private final ArrayList<Runnable> runnables = new ArrayList<>();

	public void onCreateApplication() {
	}

	/**
	 * This stub ignores the configuration, whereas libgdx's backend applies it to the app it
	 * creates.
	 */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
	}

	@Override
	public Engine onCreateEngine() {
		if (listener == null)
			onCreateApplication();
		return new AndroidWallpaperEngine();
	}

	private <T> T proxy(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this::answer));
	}

	private Object answer(Object proxy, Method m, Object[] a) {
		switch (m.getName()) {
			case "equals": return proxy == a[0];
			case "hashCode": return System.identityHashCode(proxy);
			// Here error and debug messages go to Log.i, whereas libgdx's Android logger uses
			// Log.e and Log.d.
			case "log": case "error": case "debug": Log.i((String) a[0], (String) a[1]); return null;
			case "getWidth": return width;
			case "getHeight": return height;
			case "getDeltaTime": return deltaTime;
			case "internal": return asset((String) a[0]);
			case "postRunnable": runnables.add((Runnable) a[0]); return null;
			case "setInputProcessor": processor = (InputProcessor) a[0]; return null;
			case "getInputProcessor": return processor;
			case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer": return ++ids;
			case "glGetShaderiv": case "glGetProgramiv":
				int name = (Integer) a[1];
				((IntBuffer) a[2]).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
		}
		Class<?> type = m.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	private FileHandle asset(String path) {
		return new FileHandle(path, FileType.Internal) {
			@Override
			public InputStream read() {
				try {
					return getAssets().open(path());
				} catch (IOException e) {
					throw new GdxRuntimeException("Couldn't read asset " + path(), e);
				}
			}
		};
	}

	private class AndroidWallpaperEngine extends Engine implements Runnable {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private boolean created, paused;
		private long lastFrame;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			AndroidLiveWallpaperService.this.width = width;
			AndroidLiveWallpaperService.this.height = height;
			if (!created) {
				GdxNativesLoader.load();
				Gdx.app = proxy(Application.class);
				Gdx.graphics = proxy(Graphics.class);
				Gdx.files = proxy(Files.class);
				Gdx.input = proxy(Input.class);
				Gdx.gl = Gdx.gl20 = proxy(GL20.class);
				listener.create();
				created = true;
			}
			listener.resize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			handler.removeCallbacks(this);
			if (!created)
				return;
			if (visible) {
				if (paused)
					listener.resume();
				paused = false;
				lastFrame = SystemClock.uptimeMillis();
				handler.post(this);
			} else if (!paused) {
				listener.pause();
				paused = true;
			}
		}

		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			deltaTime = (now - lastFrame) / 1000f;
			lastFrame = now;
			while (!runnables.isEmpty())
				runnables.remove(0).run();
			listener.render();
			handler.postDelayed(this, 16);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (processor == null)
				return;
			// Only the first pointer reaches the processor, always as pointer 0, whereas libgdx's
			// backend reports every pointer of a multi-touch gesture.
			int x = (int) event.getX(), y = (int) event.getY();
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: processor.touchDown(x, y, 0, Input.Buttons.LEFT); break;
				case MotionEvent.ACTION_MOVE: processor.touchDragged(x, y, 0); break;
				case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL: processor.touchUp(x, y, 0, Input.Buttons.LEFT); break;
			}
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks(this);
			if (created)
				listener.dispose();
			super.onDestroy();
		}
	}
}
