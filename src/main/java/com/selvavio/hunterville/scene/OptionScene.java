/*
 * Shows two on/off switches with text labels and a back button over a full-screen background, and
 * handles taps through the gesture callbacks. The music and sound flags live in a GameProfile. A
 * tap on a switch flips the stored flag, passes the new value to SoundManager and redraws both
 * switches from the profile. A tap on the back button plays the menu click and asks the
 * GameActivity to leave the scene.
 */
package com.selvavio.hunterville.scene;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selvavio.hunterville.Textures;
import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.activity.SoundManager;
import com.selvavio.hunterville.constants.GameConstants;
import com.selvavio.hunterville.constants.SoundConstants;
import com.selvavio.hunterville.preference.GameProfile;
import com.telrora.rokon.Font;
import com.telrora.rokon.Scene;
import com.telrora.rokon.Sprite;
import com.telrora.rokon.Texture;

/**
 * Music and sound switches, kept in the profile, and a back button.
 */
public class OptionScene extends Scene implements GestureDetector.OnGestureListener {
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_BUTTONS = 1;

	private final GameProfile profile;
	private final Sprite musicSwitch;
	private final Sprite soundSwitch;
	private final Sprite backButton;

	public OptionScene(GameActivity activity) {
		// Layer 0 receives the background and the two labels, and layer 1 the two switches and the
		// back button, so each layer holds three sprites.
		super(2, new int[] { 4, 4 });
		this.activity = activity;
		profile = new GameProfile(activity);
		float windowWidth = GameActivity.getGameWidth();
		float windowHeight = GameActivity.getGameHeight();

		Sprite background = new Sprite(0, 0, windowWidth, windowHeight);
		background.setTexture(Textures.option_bg);
		add(LAYER_BACKGROUND, background);

		Font font = new Font(GameConstants.getDefaultTypeface(activity));
		font.setFontSize(24 * GameActivity.gameScale);
		font.paint.setColor(Color.WHITE);
		musicSwitch = addSwitch(font, "Music", 100 * GameActivity.heightScale);
		soundSwitch = addSwitch(font, "Sound", 160 * GameActivity.heightScale);

		Texture back = Textures.game_main_bt_back;
		// The button sits at the bottom left with a scaled 10-unit margin. For example, a screen
		// 320 high at scale 1 with a 40-pixel tile puts its top at 270.
		backButton = new Sprite(10 * GameActivity.widthScale,
				windowHeight - back.getTileHeight() - 10 * GameActivity.heightScale,
				back.getTileWidth(), back.getTileHeight());
		backButton.setTexture(back);
		add(LAYER_BUTTONS, backButton);
	}

	/**
	 * Right-aligns the label so it ends 20 scaled units left of the screen centre, and starts the
	 * switch at the centre. On a 480-wide screen a 60-wide label spans 160 to 220, and the switch
	 * begins at 240. Only the switch is returned, since it alone is hit-tested.
	 */
	private Sprite addSwitch(Font font, String name, float y) {
		Texture label = font.createTexture(name);
		float x = GameActivity.getGameWidth() / 2f;
		Sprite labelSprite = new Sprite(x - label.getWidth() - 20 * GameActivity.widthScale, y,
				label.getWidth(), label.getHeight());
		labelSprite.setTexture(label);
		add(LAYER_BACKGROUND, labelSprite);

		Texture t = Textures.option_switch;
		Sprite switchSprite = new Sprite(x, y, t.getTileWidth(), t.getTileHeight());
		switchSprite.setTexture(t);
		add(LAYER_BUTTONS, switchSprite);
		return switchSprite;
	}

	/** Tile 0 shows a switch on, tile 1 off. */
	private void showSwitches() {
		musicSwitch.setTextureTile(profile.isMusicOn() ? 0 : 1);
		soundSwitch.setTextureTile(profile.isSoundOn() ? 0 : 1);
	}

	@Override
	public void onSetScene() {
		// Clears any pressed look left from an earlier visit, and rereads the profile so the
		// switches match the stored flags each time the scene is shown.
		backButton.releaseClicked();
		showSwitches();
	}

	public boolean onDown(MotionEvent e) {
		if (backButton.contains(e.getX(), e.getY())) backButton.setClicked();
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		backButton.releaseClicked();
		if (musicSwitch.contains(x, y)) {
			// The flag is written to the profile first, and the value read back from it is what
			// SoundManager receives, so the two agree.
			profile.setMusicOn(!profile.isMusicOn());
			SoundManager.setMusicOn(profile.isMusicOn());
		} else if (soundSwitch.contains(x, y)) {
			profile.setSoundOn(!profile.isSoundOn());
			SoundManager.setSoundOn(profile.isSoundOn());
		} else if (backButton.contains(x, y)) {
			GameActivity.playSound(SoundConstants.sound_menu_click);
			((GameActivity) activity).quitOptionScene();
			return true;
		} else {
			return false;
		}
		// This is reached only after a switch flipped, and the click is played after SoundManager
		// has the new setting.
		showSwitches();
		GameActivity.playSound(SoundConstants.sound_menu_click);
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public void onShowPress(MotionEvent e) {
	}
}
