/*
 * Maps each game element type number to its label, its shop description and its highest level, and
 * hands out one shared typeface loaded from the app's assets. Soldiers use types 1 to 8, and the
 * spells and passives use types 32 to 39. Each lookup picks its table by isSoldier and offsets the
 * type into it.
 */
package com.selvavio.hunterville.constants;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The game elements sold in the upgrade shop: soldiers 1 to 8, the spells Mushroom and Wildfire,
 * and six passive upgrades, each raising one number of the battle.
 */
public class GameConstants {
	public static final int TYPE_MUSHROOM = 32;
	public static final int TYPE_WILDFIRE = 33;
	public static final int TYPE_BOOSTER_COOL_TIME = 34;
	public static final int TYPE_MANA_CAPACITY = 35;
	public static final int TYPE_VILLAGE_HIT_POINTS = 36;
	public static final int TYPE_SOLDIER_DAMAGE = 37;
	public static final int TYPE_SOLDIER_HIT_POINTS = 38;
	public static final int TYPE_GOLD_PER_KILL = 39;

	private static final String FONT = "fonts/DejaVuSans-Bold.ttf";
	/**
	 * Cached by the first getDefaultTypeface call; loadTypeface replaces it each time it runs.
	 */
	private static Typeface typeface;

	private static final String[] SOLDIER_NAMES = { "Jason", "Revolver\nKid", "Lumber\nJack",
			"Rifleman", "Shotgun\nSam", "Laser\nHero", "Flamer", "Bomber" };
	private static final String[] SOLDIER_DESCRIPTIONS = { "Stabs at close range",
			"Quick shots", "Saws through\narmour", "Fires in bursts", "Heavy blasts\nup close",
			"Burns from afar", "Sprays fire", "Blows up crowds" };
	private static final String[] OTHER_NAMES = { "Mushroom", "Wildfire", "Booster\nSpeed",
			"Mana\nPool", "Village\nWalls", "Sharp\nWeapons", "Thick\nArmour", "Bounty" };
	private static final String[] OTHER_DESCRIPTIONS = {
			"Tap a spot: hits every\nenemy under it once", "Tap a spot: burns\nenemies for 6 s",
			"Mana comes faster", "More mana to start", "The village holds\nlonger",
			"Soldiers hit harder", "Soldiers live longer", "More gold per kill" };

	public static void loadTypeface(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(), FONT);
	}

	public static Typeface getDefaultTypeface(Context context) {
		if (typeface == null) loadTypeface(context);
		return typeface;
	}

	public static boolean isSoldier(int type) {
		return type >= 1 && type <= 8;
	}

	/** Names may hold '\n' where a label breaks its line. */
	public static String getGameElementName(int type) {
		// Soldiers index from type 1 and the others from TYPE_MUSHROOM; for example, type 36 gives
		// index 4, the Village Walls entry. Only types 1 to 8 and 32 to 39 have an entry.
		return isSoldier(type) ? SOLDIER_NAMES[type - 1] : OTHER_NAMES[type - TYPE_MUSHROOM];
	}

	public static String getUpgradeDescription(int type) {
		return isSoldier(type) ? SOLDIER_DESCRIPTIONS[type - 1]
				: OTHER_DESCRIPTIONS[type - TYPE_MUSHROOM];
	}

	public static int getMaxLevelByType(int type) {
		if (isSoldier(type)) return 5;
		// Soldiers and the six passives go up to level 5, the two spells only to level 3.
		return (type == TYPE_MUSHROOM || type == TYPE_WILDFIRE) ? 3 : 5;
	}
}
