package com.selvavio.hunterville.rule;

import com.selvavio.hunterville.constants.GameConstants;

/**
 * The numbers of the game: upgrade prices, mana, and the strength of both sides in battle.
 */
public class GameRule {
	/** Gold that buys the level after the given one; soldiers and spells cost more when higher. */
	public static int getUpgradeRequirement(int type, int level) {
		int base;
		if (GameConstants.isSoldier(type)) {
			base = 50 * type;
		} else if (type == GameConstants.TYPE_MUSHROOM || type == GameConstants.TYPE_WILDFIRE) {
			base = 300;
		} else {
			base = 100;
		}
		return base * (level + 1);
	}

	/** Mana that sends one soldier of the type. */
	public static int getSoldierProductiveMana(int type) {
		return 10 + 10 * type;
	}

	/** The booster's capacity after one more level: half as much again. */
	public static int getManaCapacityNextLevel(int capacity) {
		return capacity * 3 / 2;
	}

	public static long getBoosterCoolTime(int level) {
		return 300 - 30 * level;
	}

	public static int getStartManaCapacity(int level) {
		return 100 + 20 * level;
	}

	public static int getVillageHitPoints(int level) {
		return 100 + 50 * level;
	}

	/** Strength of a soldier by its level and one passive's level: each adds a tenth or a fifth. */
	public static float getSoldierStrength(int level, int passiveLevel) {
		return (1 + 0.2f * (level - 1)) * (1 + 0.1f * passiveLevel);
	}

	public static int getGoldPerKill(int gold, int level) {
		return gold + 5 * level;
	}

	public static int getEnemyCount(int stage) {
		return 2 + 2 * stage;
	}

	public static long getEnemySpawnPeriod(int stage) {
		return Math.max(1500, 4000 - 200 * stage);
	}

	public static float getEnemyStrength(int stage) {
		return 1 + 0.3f * (stage - 1);
	}

	/** Mushroom: damage of its one strike; Wildfire: damage each half second that it burns. */
	public static int getSpellDamage(int type, int level) {
		return (type == GameConstants.TYPE_MUSHROOM ? 60 : 10) * (level + 1) / 2;
	}

	public static long getSpellCoolDown(int type) {
		return type == GameConstants.TYPE_MUSHROOM ? 10000 : 15000;
	}
}
