/*
 * Tests the upgrade screen reached through continue: sixteen upgrade logos, a select marker and
 * description papers for the tapped logo, buying an upgrade with gold, keeping it until a new
 * game, and the alert when gold is short. Logos are tapped at fixed centres for a 480x320 screen.
 * Drawn textures are counted from GLHelper.frame, which holds one record per textured draw of the
 * latest frame.
 */
package com.selvavio.hunterville.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selvavio.hunterville.GameTestBase;
import com.selvavio.hunterville.preference.GamePreference;
import com.telrora.rokon.GLHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpgradeSceneTest extends GameTestBase {
	// logo centres on a 480x320 screen: soldier 2 (row 0), soldier 8 (row 1), village walls (row 2)
	private static final float[] SOLDIER_2 = { 274, 43 };
	private static final float[] SOLDIER_8 = { 438, 114 };
	private static final float[] WALLS = { 191, 185 };

	/**
	 * Counts frame records that start with the given path. Including .png, as in
	 * settings/logo_1.png, keeps logo_10 to logo_16 out of the count.
	 */
	private static int count(String texture) {
		int n = 0;
		for (String draw : GLHelper.frame) {
			if (draw.startsWith(texture)) n++;
		}
		return n;
	}

	@Test
	public void logosShowAndATapSelectsOneAndShowsItsPaper() {
		tap("main/bt_continue.png");
		// All 16 logos are drawn.
		assertEquals(16, count("settings/logo_"));
		assertEquals(1, count("settings/logo_1.png"));
		tap(SOLDIER_2[0], SOLDIER_2[1]);
		// The marker sits 28 up and left of the logo centre: 274 - 28 = 246 and 43 - 28 = 15, and
		// for the walls 185 - 28 = 157, each within 1.
		assertEquals(246, drawn("settings/select.png")[0], 1);
		assertEquals(15, drawn("settings/select.png")[1], 1);
		// A soldier's paper shows the mana cost; the walls show the gold needed instead and no
		// mana paper.
		assertNotNull(drawn("settings/description.png"));
		assertNotNull(drawn("settings/mana.png"));
		tap(WALLS[0], WALLS[1]);
		assertEquals(157, drawn("settings/select.png")[1], 1);
		assertNotNull(drawn("settings/need_gold.png"));
		assertNull(drawn("settings/mana.png"));
		tap("main/bt_battle.png");
		assertTrue(game.currentScene instanceof GameScene);
	}

	@Test
	public void upgradeSpendsGoldAndKeepsTheLevelUntilANewGame() {
		GamePreference preference = new GamePreference(game);
		tap("main/bt_continue.png");
		tap(SOLDIER_2[0], SOLDIER_2[1]);
		tap("main/bt_upgrade.png");
		// Upgrade 2 costs 100 of the 200 starting gold and takes it to level 1.
		assertEquals(100, preference.getCurrentGold());
		assertEquals(1, preference.getLevel(2));
		assertNotNull(drawn("settings/logo_2.png"));
		tap("main/bt_home.png");
		assertTrue(game.currentScene instanceof MainScene);
		tap("main/bt_continue.png");
		// The level survives going home and coming back.
		assertNotNull(drawn("settings/logo_2.png"));

		// Back leaves the upgrade screen for the menu, where a new game is confirmed. Back then
		// pauses the new battle so home can be tapped, and after the reset logo_2 is no longer
		// drawn.
		back();
		tap("main/bt_new.png");
		((AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(80);
		back();
		tap("main/bt_home.png");
		tap("main/bt_continue.png");
		assertNull(drawn("settings/logo_2.png"));
	}

	@Test
	public void withoutEnoughGoldTheAlertShowsUntilTheNextTap() {
		tap("main/bt_continue.png");
		tap(SOLDIER_8[0], SOLDIER_8[1]);
		// Papers are counted before the attempt because the same texture may already be on screen.
		int papers = count("settings/green_paper_gold.png");
		tap("main/bt_upgrade.png");
		// Soldier 8 costs more than the 200 gold, so the upgrade adds one alert paper and changes
		// neither gold nor level.
		assertEquals(papers + 1, count("settings/green_paper_gold.png"));
		assertEquals(200, new GamePreference(game).getCurrentGold());
		assertEquals(0, new GamePreference(game).getLevel(8));
		tap(SOLDIER_8[0], SOLDIER_8[1]);
		// Tapping a logo again clears the alert.
		assertEquals(papers, count("settings/green_paper_gold.png"));
	}
}
