package com.selvavio.hunterville;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.activity.SoundManager;
import com.telrora.rokon.GLHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts GameActivity as the launcher does, on a 480x320 landscape screen (scale 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity game;

	@Before
	public void startGame() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		run(100);
	}

	@After
	public void resetSound() {
		SoundManager.setMusicOn(true);
		SoundManager.setSoundOn(true);
		SoundManager.onResume();
	}

	protected static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Where the last frame drew the texture: x, y, width, height and tile. */
	protected static float[] drawn(String texture) {
		for (String draw : GLHelper.frame) {
			if (draw.startsWith(texture + " ")) {
				String[] p = draw.substring(texture.length()).replaceAll("[^0-9.-]+", " ").trim()
						.split(" ");
				return new float[] { Float.parseFloat(p[1]), Float.parseFloat(p[2]),
						Float.parseFloat(p[3]), Float.parseFloat(p[4]), Float.parseFloat(p[0]) };
			}
		}
		return null;
	}

	/** A finger down and up at the centre of what the last frame drew with the texture. */
	protected void tap(String texture) {
		float[] r = drawn(texture);
		if (r == null) throw new AssertionError(texture + " not on screen: " + GLHelper.frame);
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	protected void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
		run(80);
	}

	protected void back() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(80);
	}

	/** A private field of an object, or a static one of a class. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static ShadowSoundPool effects() {
		return shadowOf((SoundPool) field(SoundManager.class, "soundpool"));
	}

	protected static MediaPlayer music() {
		return field(SoundManager.class, "bgm");
	}

	/** The raw sound of the background music, while it plays; 0 while it does not. */
	protected static int musicPlaying() {
		return music().isPlaying() ? shadowOf(music()).getSourceResId() : 0;
	}
}
