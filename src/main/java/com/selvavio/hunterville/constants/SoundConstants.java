package com.selvavio.hunterville.constants;

import com.selvavio.hunterville.R;

/**
 * Game sound ids (0..63, as SoundManager takes them) and, in the same order, the raw sound
 * each one plays. The units' weapon sounds are named by their raw sound in res/xml/npcs.xml.
 */
public class SoundConstants {
	public static final int sound_upgrade_mana = 0;
	public static final int sound_menu_click = 1;
	public static final int sound_victory = 2;
	public static final int sound_lose_battle = 3;
	public static final int sound_house_breakdown = 4;
	public static final int sound_blood1 = 5;
	public static final int sound_mushroom = 8;
	public static final int sound_wildfire = 9;

	public static final int[] SOUND_PATH = { R.raw.upgrade_mana, R.raw.menu_click, R.raw.victory,
			R.raw.lose_battle, R.raw.house_breakdown, R.raw.blood1, R.raw.blood2, R.raw.blood3,
			R.raw.explosion_mixdown, R.raw.fireball_out, R.raw.bond_pistol1, R.raw.bond_revolver,
			R.raw.edward_chainsaw_loop, R.raw.t800_assault, R.raw.t_800_shotgun,
			R.raw.superman_laser, R.raw.kick_ass_flamethrower, R.raw.explosion_timer,
			R.raw.jack_pumkin_boy_sword_slash, R.raw.spirit_attack2, R.raw.spirit_attack3,
			R.raw.explo_small_03 };
	public static final int[] SOUND_IDS = new int[SOUND_PATH.length];
	static {
		for (int i = 0; i < SOUND_IDS.length; i++) SOUND_IDS[i] = i;
	}

	/** The game sound id that plays the given raw sound. */
	public static int getSoundId(int resid) {
		for (int i = 0; i < SOUND_PATH.length; i++) {
			if (SOUND_PATH[i] == resid) return SOUND_IDS[i];
		}
		throw new IllegalArgumentException("no game sound for raw " + resid);
	}
}
