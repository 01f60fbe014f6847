/*
 * Plays the battle scene end to end through the GameTestBase helpers. newGame goes from the main
 * menu through the confirmation dialog into a fresh GameScene. The tests then let time pass with
 * run, press textures with tap, and read what was drawn and the scene's private fields. Each test
 * follows one thread of play: the mana booster upgrade, soldiers fighting for gold, the village
 * falling and the loss screen, winning a stage, the two spells, and pausing. Fields such as
 * enemies, soldiers, fires and hitPoints are looked up by name string, so renaming them in the
 * game breaks these tests without any compile error.
 */
package com.selvavio.hunterville.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;

import com.selvavio.hunterville.GameTestBase;
import com.selvavio.hunterville.R;
import com.selvavio.hunterville.preference.GamePreference;
import com.selvavio.hunterville.sprites.NpcSprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class GameSceneTest extends GameTestBase {
	/**
	 * The battle under test. newGame sets it and the spell test assigns it itself; every helper
	 * below reads whatever was set last.
	 */
	private GameScene battle;

	/**
	 * Confirming the dialog is what starts the battle. The 80 ms run lets the scene switch before
	 * currentScene is cast, and that cast would throw ClassCastException if the main menu were
	 * still current.
	 */
	private void newGame() {
		tap("main/bt_new.png");
		((AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(80);
		battle = (GameScene) game.currentScene;
	}

	private ResourceManager resource() {
		return field(battle, "resource");
	}

	private ArrayList<NpcSprite> enemies() {
		return field(battle, "enemies");
	}

	/**
	 * Polls in 200 ms steps, with no upper limit, until an enemy exists, then returns the first
	 * one in the list. The spell and pause tests use it to get a target that is already on the
	 * field.
	 */
	private NpcSprite nextEnemy() {
		while (enemies().isEmpty()) run(200);
		return enemies().get(0);
	}

	@Test
	public void manaRisesAndATapOnTheBoilingBoosterUpgradesIt() {
		newGame();
		// Index 4 of the booster's drawn record is expected at 0 while mana is below the upgrade
		// price, and at 1 once the price can be paid.
		assertEquals(0f, drawn("game/mana_booster.png")[4], 0);
		run(16000);
		int mana = resource().getMana();
		// After 16 s mana must have reached at least 50, the price the lines below expect to be
		// deducted.
		assertTrue(mana >= 50);
		assertEquals(1f, drawn("game/mana_booster.png")[4], 0);
		tap("game/mana_booster.png");
		assertEquals(150, resource().getManaCapacity());
		// The +1 allows for mana gained during the tap: with 57 before, at most 8 may remain.
		assertTrue(resource().getMana() <= mana - 50 + 1);
		assertTrue(effects().wasResourcePlayed(R.raw.upgrade_mana));
		assertEquals(0f, drawn("game/mana_booster.png")[4], 0);
	}

	@Test
	public void aSoldierCostsManaWalksAndKillsAnEnemyForGold() {
		newGame();
		// Seven seconds must buy at least the 20 mana a soldier costs, which the next tap deducts.
		run(7000);
		int mana = resource().getMana();
		tap("settings/logo_1.png");
		assertTrue(resource().getMana() <= mana - 20 + 1);
		float x = drawn("jason/npc_union_jason_fight_2.png")[0];
		run(1000);
		// The soldier's drawn x must grow by more than 20 in one second, so soldiers walk toward
		// larger x.
		assertTrue(drawn("jason/npc_union_jason_fight_2.png")[0] > x + 20);
		tap("settings/logo_1.png"); // too little mana: nothing is sent
		assertEquals(1, ((ArrayList<?>) field(battle, "soldiers")).size());
		// Twenty seconds lets the soldier meet an enemy and kill it: the gold reward and both the
		// pistol and the slash sounds must show up.
		run(20000);
		assertTrue(resource().getGold() >= 10);
		assertTrue(effects().wasResourcePlayed(R.raw.bond_pistol1));
		assertTrue(effects().wasResourcePlayed(R.raw.jack_pumkin_boy_sword_slash));
	}

	@Test
	public void enemiesAtTheVillageStrikeItUntilItFalls() {
		newGame();
		while (!effects().wasResourcePlayed(R.raw.house_breakdown)) run(40);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		run(40);
		// One 40 ms step after the hit the booster is being shaken, so its shakeX offset is not
		// zero.
		assertNotEquals(0f, (float) field(field(battle, "booster"), "shakeX"));
		run(400);
		// 400 ms later the shake has ended and the booster is back at x 380.
		assertEquals(380f, drawn("game/mana_booster.png")[0], 0);
		run(30000);
		assertTrue(effects().wasResourcePlayed(R.raw.lose_battle));
		assertNotNull(drawn("main/bt_upgrade.png"));
		// A lost battle leaves the stored gold at 200 and the stage at 1, the values a new game
		// starts with.
		assertEquals(200, new GamePreference(game).getCurrentGold());
		assertEquals(1, new GamePreference(game).getStage());
		tap("main/bt_battle.png");
		// The battle button builds a new GameScene instead of reusing the lost one.
		assertNotSame(battle, game.currentScene);
		assertTrue(game.currentScene instanceof GameScene);
	}

	/**
	 * Compares with ==, so 0f and -0f count as equal and an unexpected NaN always passes. The int
	 * texture tiles given at the fire check widen to float.
	 */
	private static void assertNotEquals(float unexpected, float actual) {
		assertFalse(unexpected == actual);
	}

	@Test
	public void soldiersWinStageOneAndTheNextStageBringsMoreEnemies() {
		newGame();
		// Sends a soldier every 920 ms until the next-stage button is drawn. The cap of 120
		// rounds, about 110 s of play, makes a stage that is never won end at the victory
		// assertion instead of looping forever.
		for (int i = 0; i < 120 && drawn("main/bt_next.png") == null; i++) {
			tap("settings/logo_1.png");
			run(920);
		}
		assertTrue(effects().wasResourcePlayed(R.raw.victory));
		GamePreference preference = new GamePreference(game);
		assertEquals(2, preference.getStage());
		// 240 is 40 above the 200 that a new game starts with.
		assertEquals(240, preference.getCurrentGold());
		assertNotNull(drawn("main/bt_upgrade.png"));
		tap("main/bt_next.png");
		battle = (GameScene) game.currentScene;
		// Stage 2 must schedule 6 enemies.
		assertEquals(6, (int) field(battle, "enemyCount"));
	}

	@Test
	public void spellsHurtTheEnemiesWhereTheyAreCastThenGo() {
		// Upgrades 32 and 33 unlock the two spells. The test enters through continue and battle
		// rather than newGame, because a new game resets upgrade levels.
		GamePreference preference = new GamePreference(game);
		preference.upgrade(32);
		preference.upgrade(33);
		tap("main/bt_continue.png");
		tap("main/bt_battle.png");
		battle = (GameScene) game.currentScene;

		NpcSprite enemy = nextEnemy();
		tap("settings/logo_32.png");
		// Casts at the enemy's horizontal centre, at y 200.
		tap(enemy.getX() + enemy.getWidth() / 2, 200);
		assertNotNull(drawn("game/effect_mushroom.png"));
		run(1200);
		// After 1.2 s the mushroom spell has killed the enemy and paid 10 gold, and its effect is
		// no longer drawn.
		assertFalse(enemies().contains(enemy));
		assertEquals(10, resource().getGold());
		assertNull(drawn("game/effect_mushroom.png"));

		enemy = nextEnemy();
		tap("settings/logo_33.png");
		tap(enemy.getX() + enemy.getWidth() / 2, 200);
		run(1000);
		assertNotNull(drawn("game/effect_fireline.png"));
		// One second after the fire line is cast, the enemy's hit points are below 50.
		assertTrue((int) field(enemy, "hitPoints") < 50);
		run(5040); // burnt out 6 s after the cast: the first segment goes out a tile each 120 ms
		// The last segment of the first fire is watched from 6040 ms after the cast.
		ArrayList<?> segments = field(((ArrayList<?>) field(battle, "fires")).get(0), "wildfires");
		Object last = segments.get(segments.size() - 1);
		assertEquals(1, (int) field(last, "status")); // still burning: its flame keeps moving
		int tile = field(last, "textureTile");
		run(100);
		// Within 100 ms its texture tile must have changed, which shows the flame still animates.
		assertNotEquals(tile, (int) field(last, "textureTile"));
		run(300);
		assertNotNull(drawn("game/effect_fireline.png"));
		run(3000);
		// At 9440 ms after the cast every segment is out: nothing is drawn and the scene's fire
		// list is empty.
		assertNull(drawn("game/effect_fireline.png"));
		assertTrue(((ArrayList<?>) field(battle, "fires")).isEmpty());
	}

	@Test
	public void pauseStopsTheBattleAndOffersResumeOptionsAndHome() {
		newGame();
		NpcSprite enemy = nextEnemy();
		// Back pauses the battle, so the enemy's x stays the same through 2 s.
		back();
		float x = enemy.getX();
		run(2000);
		assertEquals(x, enemy.getX(), 0);
		tap("main/bt_options.png");
		assertTrue(game.currentScene instanceof OptionScene);
		tap("main/bt_back.png");
		// Leaving options returns to the same paused scene instance, with the battle music still
		// playing.
		assertSame(battle, game.currentScene);
		assertEquals(R.raw.bgm_longlonglongversion, musicPlaying());
		run(1000);
		// Still paused after options: only the resume button restarts play.
		assertEquals(x, enemy.getX(), 0);
		tap("main/bt_resume.png");
		run(1000);
		// After resume the enemy moves toward smaller x.
		assertTrue(enemy.getX() < x);
		// Back pauses again so that the home button can be tapped.
		back();
		tap("main/bt_home.png");
		assertTrue(game.currentScene instanceof MainScene);
	}
}
