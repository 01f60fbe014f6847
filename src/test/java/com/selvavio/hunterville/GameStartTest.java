/*
 * Checks the game right after GameTestBase starts it, and how it recovers when its drawing surface
 * is lost. drawn gives x, y, width, height and tile of a texture in the last frame, so index 2 is
 * a width and index 4 a tile.
 */
package com.selvavio.hunterville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.constants.SoundConstants;
import com.selvavio.hunterville.scene.MainScene;
import com.selvavio.hunterville.scene.UpgradeScene;
import com.telrora.rokon.Texture;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

public class GameStartTest extends GameTestBase {
	@Test
	public void startLoadsTexturesAndSoundsAndShowsTheMenuWithItsMusic() {
		assertTrue(game.currentScene instanceof MainScene);
		assertEquals(480, GameActivity.getGameWidth());
		assertEquals(1f, GameActivity.gameScale, 0);
		// the real sizes of the art, and tiles cut from the sheets
		assertEquals(480, Textures.option_bg.getWidth());
		assertEquals(60f, Textures.game_mana_booster.getTileWidth(), 0);
		assertEquals(8, Textures.effect_mushroom.getTileCount());
		assertEquals(140f, drawn("main/bt_new.png")[2], 0);
		assertEquals(R.raw.menu1, musicPlaying());
		// Every id in SOUND_IDS must reach the sound pool as the resource at the same index of
		// SOUND_PATH.
		for (int i = 0; i < SoundConstants.SOUND_IDS.length; i++) {
			GameActivity.playSound(SoundConstants.SOUND_IDS[i]);
			assertTrue(effects().wasResourcePlayed(SoundConstants.SOUND_PATH[i]));
		}
	}

	@Test
	public void aLostSurfaceReloadsTheTexturesAndReturnsToTheMainMenuOnResume() {
		tap("main/bt_continue.png");
		Texture background = Textures.option_bg;
		// A pause and resume with the surface kept leaves the scene and the texture objects as
		// they were.
		controller.pause().resume();
		assertTrue(game.currentScene instanceof UpgradeScene);
		assertSame(background, Textures.option_bg);

		SurfaceView surface = (SurfaceView) ((ViewGroup) game.findViewById(android.R.id.content))
				.getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Each registered callback is told the surface was destroyed, as the system would be on
		// losing it.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		controller.pause().resume();
		run(80);
		// After the resume and 80 ms of frames, the textures are new objects with the same art
		// sizes, and the game is back on the main menu.
		assertNotSame(background, Textures.option_bg);
		assertEquals(480, Textures.option_bg.getWidth());
		assertTrue(game.currentScene instanceof MainScene);
		assertEquals(0f, drawn("main/bt_new.png")[4], 0);
	}
}
