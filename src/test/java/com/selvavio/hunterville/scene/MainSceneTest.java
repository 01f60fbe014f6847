/*
 * Checks the main menu's buttons. New game asks through a dialog and, when confirmed, resets the
 * stored progress and opens a battle; cancel keeps the menu. Continue, options and quit lead to
 * the upgrade screen, the options screen and the end of the activity. askNewGame is shared by the
 * first two tests and returns the open dialog.
 */
package com.selvavio.hunterville.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selvavio.hunterville.GameTestBase;
import com.selvavio.hunterville.R;
import com.selvavio.hunterville.preference.GamePreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainSceneTest extends GameTestBase {
	/**
	 * While the dialog is open, the new-game button's index 4 is expected at 1 and the click sound
	 * has played.
	 */
	private AlertDialog askNewGame() {
		tap("main/bt_new.png");
		assertTrue(effects().wasResourcePlayed(R.raw.menu_click));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1f, drawn("main/bt_new.png")[4], 0);
		return dialog;
	}

	@Test
	public void newGameAsksThenStartsABattleWithResetProgress() {
		GamePreference preference = new GamePreference(game);
		// Gold 999 and a level in upgrade 2 are planted so the reset can be seen: gold goes back
		// to 200, upgrade 2 to 0 and upgrade 1 to 1.
		preference.setCurrentGold(999);
		preference.upgrade(2);
		askNewGame().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(80);
		assertTrue(game.currentScene instanceof GameScene);
		assertEquals(R.raw.bgm_longlonglongversion, musicPlaying());
		assertEquals(200, preference.getCurrentGold());
		assertEquals(0, preference.getLevel(2));
		assertEquals(1, preference.getLevel(1));
	}

	@Test
	public void cancelStaysWithNoButtonPressed() {
		askNewGame().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(80);
		assertTrue(game.currentScene instanceof MainScene);
		// Cancelling puts the new-game button's index 4 back to 0.
		assertEquals(0f, drawn("main/bt_new.png")[4], 0);
	}

	@Test
	public void continueOptionsAndQuit() {
		tap("main/bt_continue.png");
		assertTrue(game.currentScene instanceof UpgradeScene);
		back();
		assertEquals(0f, drawn("main/bt_continue.png")[4], 0);
		tap("main/bt_options.png");
		assertTrue(game.currentScene instanceof OptionScene);
		// Opening options keeps the menu track menu1 playing.
		assertEquals(R.raw.menu1, musicPlaying());
		back();
		assertTrue(game.currentScene instanceof MainScene);
		tap("main/bt_quit.png");
		assertTrue(game.isFinishing());
	}
}
