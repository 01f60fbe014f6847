/*
 * Sizes the game from the display's longer and shorter sides against 480x320. While resumed, it
 * reposts a main-looper Runnable every 40 ms that calls the current scene's frame with
 * uptimeMillis. onPause removes that Runnable, onDestroy removes all posted work, and a destroyed
 * surface calls onSurfaceLost.
 */
package com.telrora.rokon;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the Rokon engine's activity; the real 2D engine and its GL renderer are not
 * available. It measures the screen against the 480x320 layout, drives the current scene from a
 * main-thread Handler every 40 ms while resumed, and reports a lost drawing surface through onSurfaceLost().
 */
public abstract class RokonActivity extends Activity {
	public static float widthScale = 1, heightScale = 1, gameScale = 1;
	private static int gameWidth = 480, gameHeight = 320;
	static android.content.res.AssetManager assets;
	static String graphicsPath = "";

	public Scene currentScene;
	private final Handler engine = new Handler(Looper.getMainLooper());
	private final Runnable loop = new Runnable() {
		public void run() {
			if (currentScene != null) currentScene.frame(SystemClock.uptimeMillis());
			engine.postDelayed(this, 40);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assets = getApplicationContext().getAssets();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		gameWidth = Math.max(dm.widthPixels, dm.heightPixels);
		gameHeight = Math.min(dm.widthPixels, dm.heightPixels);
		widthScale = gameWidth / 480f;
		heightScale = gameHeight / 320f;
		gameScale = Math.min(widthScale, heightScale);
		onCreate();
	}

	public abstract void onCreate();

	public void onLoadComplete() {
	}

	/** Called when the drawing surface, and with it every texture on it, is gone. */
	public void onSurfaceLost() {
	}

	public static int getGameWidth() {
		return gameWidth;
	}

	public static int getGameHeight() {
		return gameHeight;
	}

	public void forceFullscreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void forceLandscape() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void setGraphicsPath(String path) {
		graphicsPath = path;
	}

	public void setDrawPriority(int priority) {
	}

	public void createEngine() {
		SurfaceView surface = new SurfaceView(this);
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				onSurfaceLost();
			}
		});
		setContentView(surface);
		engine.post(new Runnable() {
			public void run() {
				onLoadComplete();
			}
		});
	}

	public void setScene(Scene scene) {
		currentScene = scene;
		scene.activity = this;
		scene.onSetScene();
	}

	@Override
	protected void onPause() {
		super.onPause();
		engine.removeCallbacks(loop);
		if (currentScene != null) currentScene.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		engine.removeCallbacks(loop);
		engine.postDelayed(loop, 40);
		if (currentScene != null) currentScene.onResume();
	}

	@Override
	protected void onDestroy() {
		engine.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (currentScene != null) currentScene.onKeyDown(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (currentScene != null) currentScene.onKeyUp(keyCode);
		return super.onKeyUp(keyCode, event);
	}
}
