/*
 * Drives SoundManager's static methods directly. Background music follows setBgMusic, the music
 * flag and onPause/onResume. Effects from prepareSounds play only while the sound flag is on and
 * the manager is not paused. Because that state is static, reset turns both flags on and resumes
 * after every test.
 */
package com.selvavio.hunterville.activity;

import static com.selvavio.hunterville.activity.SoundManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import com.selvavio.hunterville.R;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	@After
	public void reset() {
		setMusicOn(true);
		setSoundOn(true);
		onResume();
	}

	private static MediaPlayer player() {
		// Each player reports a 200 ms track of menu1, and three are made so one track can replace
		// another.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		return MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.menu1);
	}

	@Test
	public void backgroundMusicFollowsMusicFlagAndPause() {
		MediaPlayer first = player(), second = player(), third = player();
		setBgMusic(first);
		assertTrue(first.isPlaying() && first.isLooping());
		setMusicOn(false);
		assertFalse(first.isPlaying());
		setMusicOn(true);
		assertTrue(first.isPlaying());
		onPause();
		assertFalse(first.isPlaying());
		onResume();
		assertTrue(first.isPlaying());
		setBgMusic(second);
		// Setting a new track releases the old one, leaving it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(second.isPlaying());
		// a track set while paused waits until resumed with music on
		onPause();
		setBgMusic(third);
		setMusicOn(false);
		onResume();
		assertFalse(third.isPlaying());
		setMusicOn(true);
		assertTrue(third.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void effectsPlayOnlyWhenSoundOnAndNotPaused() throws Exception {
		Field f = SoundManager.class.getDeclaredField("soundpool");
		f.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) f.get(null));
		// Ids 3 and 63 are tied to the two raw sounds, so each playSound call can be checked by
		// its resource.
		prepareSounds(RuntimeEnvironment.getApplication(), new int[] {3, 63},
				new int[] {R.raw.blood1, R.raw.menu_click});
		// Starts the record empty, so only the plays below count.
		pool.clearPlayed();
		playSound(3);
		assertTrue(pool.wasResourcePlayed(R.raw.blood1));
		assertFalse(pool.wasResourcePlayed(R.raw.menu_click));
		playSound(63, 0.5f, 0.2f);
		assertTrue(pool.wasResourcePlayed(R.raw.menu_click));
		pool.clearPlayed();
		setSoundOn(false);
		playSound(3);
		playSound(63, 1f, 1f);
		setSoundOn(true);
		// Pausing blocks effects even with the sound flag back on.
		onPause();
		playSound(3);
		playSound(63, 1f, 1f);
		assertFalse(pool.wasResourcePlayed(R.raw.blood1) || pool.wasResourcePlayed(R.raw.menu_click));
		onResume();
		playSound(3);
		assertTrue(pool.wasResourcePlayed(R.raw.blood1));
	}
}
