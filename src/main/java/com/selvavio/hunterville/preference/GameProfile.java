/*
 * Stores the music and sound switches as two booleans in their own private preference file, apart
 * from the saved game. Each getter reads the stored value, defaulting to true. Each setter commits
 * at once, so a later read sees the change.
 */
package com.selvavio.hunterville.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's music and sound switches, kept across starts; both are on until changed.
 */
public class GameProfile {
	private static final String NAME = "profile";
	private static final String KEY_MUSIC = "music";
	private static final String KEY_SOUND = "sound";

	private final SharedPreferences prefs;

	public GameProfile(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean isMusicOn() {
		return prefs.getBoolean(KEY_MUSIC, true);
	}

	public void setMusicOn(boolean on) {
		prefs.edit().putBoolean(KEY_MUSIC, on).commit();
	}

	public boolean isSoundOn() {
		return prefs.getBoolean(KEY_SOUND, true);
	}

	public void setSoundOn(boolean on) {
		prefs.edit().putBoolean(KEY_SOUND, on).commit();
	}
}
