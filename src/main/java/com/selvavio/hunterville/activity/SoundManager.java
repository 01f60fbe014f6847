/*
 * Static audio state shared across the app: one SoundPool plays short effects on up to 10 streams,
 * and one looping MediaPlayer plays background music. checkMusic starts or pauses the player so
 * that it plays only while music is on and the app is not paused. Activity lifecycle calls set the
 * paused flag. prepareSounds and prepareSound map game sound ids to pool sample ids in the sounds
 * array, and playSound looks them up. Effects are skipped while sound is off or paused.
 */
package com.selvavio.hunterville.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	
	public static final int MAX_SOUND_COUNT = 64;
	private static SoundPool soundpool;
	private static MediaPlayer bgm;
	private static boolean soundOn = true;
	private static boolean musicOn = true;
	private static boolean paused = false;
	static {
		soundpool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}
	
	/**
	 * Indexed by game sound id, so ids must be 0 to 63. Each slot holds the pool id returned by
	 * load, and a slot never loaded stays 0.
	 */
	private static int[] sounds = new int[MAX_SOUND_COUNT];
	
	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setSoundOn(boolean isOn) {
		soundOn = isOn;
	}

	public static boolean isMusicOn() {
		return musicOn;
	}

	/**
	 * Requires setBgMusic to have run first, because bgm is used without a null check.
	 */
	public static void setMusicVolume(float volume) {
		bgm.setVolume(volume, volume);
	}

	public static void setMusicOn(boolean isOn) {
		musicOn = isOn;
		checkMusic();
	}
	
	public static void onPause() {
		paused = true;
		checkMusic();
	}
	
	public static void onResume() {
		paused = false;
		checkMusic();
	}
	
	private static void checkMusic() {
		if (bgm != null) {
			// Example: with musicOn true and paused true, a playing player is paused.
			boolean musicShouldOn = musicOn && !paused;
			if (musicShouldOn && !bgm.isPlaying()) {
				bgm.start();
			} else if (!musicShouldOn && bgm.isPlaying()) {
				bgm.pause();
			}
		}
	}
	
	public static void setBgMusic(MediaPlayer bgm) {
		boolean musicShouldOn = musicOn && !paused;
		if (SoundManager.bgm != null && musicShouldOn &&
				!bgm.isPlaying()) {
			SoundManager.bgm.pause();
		}
		// the replaced player is not used again
		if (SoundManager.bgm != null) SoundManager.bgm.release();
		bgm.setLooping(true);
		SoundManager.bgm = bgm;
		// The new player starts only when music is enabled and the app is not paused; otherwise
		// checkMusic starts it later.
		if (musicShouldOn && !bgm.isPlaying()) {
			bgm.start();
		}
	}
	
	public static void setBgMusic(Context context, int resid) {
		MediaPlayer bgm = MediaPlayer.create(context, resid);
		setBgMusic(bgm);
	}
	
	public static void prepareSounds(Context context, int[] sids, int[] resids) {
		for (int i = 0; i < sids.length ; ++i) {
			// sids and resids are parallel arrays, so resids must be at least as long as sids.
			sounds[sids[i]] = soundpool.load(context, resids[i], 1);
		}
	}
	
	public static void prepareSound(int soundid, Context context, int resid) {
		sounds[soundid] = soundpool.load(context, resid, 1);
	}
	
	public static void playSound(int soundid) {
		if (soundOn && !paused) {
			// Priority 1, no loop and normal playback rate.
			soundpool.play(sounds[soundid], 1, 1, 1, 0, 1);
		}
	}
	
	public static void playSound(int soundid, float leftVolume, float rightVolume) {
		if (soundOn && !paused) {
			soundpool.play(sounds[soundid], leftVolume, rightVolume, 1, 0, 1);
		}
	}
}
