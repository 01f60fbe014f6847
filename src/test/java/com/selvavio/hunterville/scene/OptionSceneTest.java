/*
 * Checks the options switches, tapped by screen position, and the back button. Music off stops the
 * track and is remembered when the activity is rebuilt, and sound off silences effects.
 */
package com.selvavio.hunterville.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvavio.hunterville.GameTestBase;
import com.selvavio.hunterville.R;
import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.activity.SoundManager;
import com.selvavio.hunterville.constants.SoundConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OptionSceneTest extends GameTestBase {
	@Test
	public void musicOffPausesTheMenuTrackAndStaysOffAfterARestart() {
		tap("main/bt_options.png");
		tap(290, 115); // the music switch
		assertEquals(0, musicPlaying());
		assertEquals(1f, drawn("settings/switch.png")[4], 0);
		// Destroys the activity and builds a new one. setMusicOn(true) first resets the static
		// flag, so music that stays off after the rebuild has to come from the stored setting.
		controller.pause().stop().destroy();
		SoundManager.setMusicOn(true);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		run(100);
		assertFalse(music().isPlaying());
		tap("main/bt_options.png");
		// Switching music on again starts menu1.
		tap(290, 115);
		assertEquals(R.raw.menu1, musicPlaying());
	}

	@Test
	public void soundOffSilencesEffects() {
		tap("main/bt_options.png");
		tap(290, 175); // the sound switch
		// Clears earlier sounds, such as the switch's own click, so that only the direct playSound
		// call below is judged.
		effects().clearPlayed();
		GameActivity.playSound(SoundConstants.sound_menu_click);
		assertFalse(effects().wasResourcePlayed(R.raw.menu_click));
		tap(290, 175);
		// Turning sound back on makes the switch's own tap play the click.
		assertTrue(effects().wasResourcePlayed(R.raw.menu_click));
	}

	@Test
	public void backReturnsToTheMainMenu() {
		tap("main/bt_options.png");
		tap("main/bt_back.png");
		assertTrue(game.currentScene instanceof MainScene);
	}
}
