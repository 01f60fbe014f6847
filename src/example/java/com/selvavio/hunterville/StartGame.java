package com.selvavio.hunterville;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selvavio.hunterville.activity.GameActivity;
import com.telrora.rokon.GLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the game as the launcher does, under Robolectric as the Android host, runs the engine
 * for three seconds and prints the scene shown and what its last frame draws.
 * Run: mvn -B -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class StartGame {
	@Test
	public void start() {
		// the host's media player needs the length of each sound; an hour, so no looping track
		// ends while the example runs
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Scene shown: " + game.currentScene.getClass().getSimpleName());
		for (String draw : GLHelper.frame) {
			System.out.println("  draws " + draw);
		}
	}
}
