/*
 * Loads every image for one pair of screen scales and keeps each in a public static field that the
 * scenes read directly. loadMain must run before any scene reads a field. It records the two
 * scales so reloadAllTextures can repeat the same loads at the same sizes after the drawing
 * surface is lost. Each image is sized by one uniform factor, the smaller of the two scales.
 * Images cut into tiles pass their tile count as a last argument. Logos sit in a private array
 * indexed by element type and are reached only through getLogo.
 */
package com.selvavio.hunterville;

import com.selvavio.hunterville.constants.GameConstants;
import com.telrora.rokon.Texture;

/**
 * Every image the scenes draw, loaded from the graphics path and scaled to the screen.
 * Buttons hold two tiles: normal and pressed.
 */
public class Textures {
	public static Texture main_bg;
	public static Texture game_main_bt_new;
	public static Texture game_main_bt_continue;
	public static Texture game_main_bt_options;
	public static Texture game_main_bt_quit;
	public static Texture game_main_bt_home;
	public static Texture game_main_bt_battle;
	public static Texture game_main_bt_upgrade;
	public static Texture game_main_bt_back;
	public static Texture game_main_bt_resume;
	public static Texture game_main_bt_next;

	public static Texture option_bg;
	public static Texture option_side_paper;
	public static Texture option_select;
	public static Texture option_green_paper;
	public static Texture option_green_paper_gold;
	public static Texture option_my_gold;
	public static Texture option_arrow;
	public static Texture option_description;
	public static Texture option_need_gold;
	public static Texture option_mana;
	public static Texture option_switch;
	public static Texture logo_aim;
	/**
	 * Indexed by game element type, so a length of 40 covers the highest type, 39. Only indices 1
	 * to 8 and 32 to 39 are filled; the rest stay null.
	 */
	private static Texture[] logos = new Texture[40];

	public static Texture game_bg;
	public static Texture game_village;
	public static Texture game_panel;
	public static Texture game_mana_booster;
	public static Texture game_mana_booster_fire;
	public static Texture game_mana_booster_wood;
	public static Texture effect_fireline;
	public static Texture effect_mushroom;

	/**
	 * Saved by loadMain only so reloadAllTextures can reuse them.
	 */
	private static float lastWidthScale, lastHeightScale;

	public static void loadMain(float widthScale, float heightScale) {
		lastWidthScale = widthScale;
		lastHeightScale = heightScale;
		// One factor for both axes keeps each image's proportions; for example, scales of 1.5 wide
		// and 1.2 high load everything at 1.2.
		float scale = Math.min(widthScale, heightScale);
		main_bg = new Texture("main/bg_main.png", scale);
		game_main_bt_new = new Texture("main/bt_new.png", scale, 2);
		game_main_bt_continue = new Texture("main/bt_continue.png", scale, 2);
		game_main_bt_options = new Texture("main/bt_options.png", scale, 2);
		game_main_bt_quit = new Texture("main/bt_quit.png", scale, 2);
		game_main_bt_home = new Texture("main/bt_home.png", scale, 2);
		game_main_bt_battle = new Texture("main/bt_battle.png", scale, 2);
		game_main_bt_upgrade = new Texture("main/bt_upgrade.png", scale, 2);
		game_main_bt_back = new Texture("main/bt_back.png", scale, 2);
		game_main_bt_resume = new Texture("main/bt_resume.png", scale, 2);
		game_main_bt_next = new Texture("main/bt_next.png", scale, 2);

		option_bg = new Texture("settings/bg_options.png", scale);
		option_side_paper = new Texture("settings/side_paper.png", scale);
		option_select = new Texture("settings/select.png", scale);
		option_green_paper = new Texture("settings/green_paper.png", scale);
		option_green_paper_gold = new Texture("settings/green_paper_gold.png", scale);
		option_my_gold = new Texture("settings/my_gold.png", scale);
		option_arrow = new Texture("settings/arrow.png", scale);
		option_description = new Texture("settings/description.png", scale);
		option_need_gold = new Texture("settings/need_gold.png", scale);
		option_mana = new Texture("settings/mana.png", scale);
		option_switch = new Texture("settings/switch.png", scale, 2);
		logo_aim = new Texture("settings/logo_aim.png", scale);
		// Index 0 is skipped. Type 5 loads settings/logo_5.png, types 9 to 31 load nothing, and
		// types 32 to 39 load one logo each.
		for (int type = 1; type < logos.length; type++) {
			if (GameConstants.isSoldier(type) || type >= GameConstants.TYPE_MUSHROOM) {
				logos[type] = new Texture("settings/logo_" + type + ".png", scale);
			}
		}

		game_bg = new Texture("game/bg_battle.png", scale);
		game_village = new Texture("game/village.png", scale);
		game_panel = new Texture("game/panel.png", scale);
		game_mana_booster = new Texture("game/mana_booster.png", scale, 3);
		game_mana_booster_fire = new Texture("game/mana_booster_fire.png", scale, 4);
		game_mana_booster_wood = new Texture("game/mana_booster_wood.png", scale);
		effect_fireline = new Texture("game/effect_fireline.png", scale, 4);
		effect_mushroom = new Texture("game/effect_mushroom.png", scale, 8);
	}

	/** The logo of a game element; one not bought yet (level 0) shows the locked logo. */
	public static Texture getLogo(int type, int level) {
		// Only a bought element, at level 1 or more, reaches the array, so the caller's type must
		// be one that loadMain filled.
		return level > 0 ? logos[type] : logo_aim;
	}

	/** Loads everything again, after the drawing surface and its textures were lost. */
	public static void reloadAllTextures() {
		// Needs loadMain to have run first, since it replays the scales that call stored; it
		// replaces every field with a new Texture.
		loadMain(lastWidthScale, lastHeightScale);
	}
}
