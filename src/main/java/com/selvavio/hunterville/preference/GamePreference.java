package com.selvavio.hunterville.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved game: gold, the level of each game element and the battle stage. Every call reads or
 * writes the stored values, so all instances agree. A game never reset reads as a new game.
 */
public class GamePreference {
	private static final String NAME = "game";
	private static final String KEY_GOLD = "gold";
	private static final String KEY_STAGE = "stage";
	private static final String KEY_LEVEL = "level_";
	private static final int START_GOLD = 200;

	private final SharedPreferences prefs;

	public GamePreference(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** Forgets every saved value, so each reads its new-game default again. */
	public void reset() {
		prefs.edit().clear().commit();
	}

	public int getCurrentGold() {
		return prefs.getInt(KEY_GOLD, START_GOLD);
	}

	public void setCurrentGold(int gold) {
		prefs.edit().putInt(KEY_GOLD, gold).commit();
	}

	/** Soldier 1 starts at level 1; every other element starts locked, at level 0. */
	public int getLevel(int type) {
		return prefs.getInt(KEY_LEVEL + type, type == 1 ? 1 : 0);
	}

	public void upgrade(int type) {
		prefs.edit().putInt(KEY_LEVEL + type, getLevel(type) + 1).commit();
	}

	public int getStage() {
		return prefs.getInt(KEY_STAGE, 1);
	}

	public void setStage(int stage) {
		prefs.edit().putInt(KEY_STAGE, stage).commit();
	}
}
