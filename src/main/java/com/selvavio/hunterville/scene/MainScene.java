/*
 * Shows the menu background, the app name as a title, and four buttons stacked in the centre. A
 * press marks the button under the finger. Tap-up acts only when it lands inside that same button;
 * otherwise it releases everything. New Game stays pressed while its dialog is up, and the other
 * buttons are released before the scene is left.
 */
package com.selvavio.hunterville.scene;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selvavio.hunterville.R;
import com.selvavio.hunterville.Textures;
import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.constants.GameConstants;
import com.selvavio.hunterville.constants.SoundConstants;
import com.telrora.rokon.Font;
import com.telrora.rokon.Scene;
import com.telrora.rokon.Sprite;
import com.telrora.rokon.Texture;

/**
 * The main menu: New Game, Continue, Options and Quit.
 */
public class MainScene extends Scene implements GestureDetector.OnGestureListener {
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_BUTTONS = 1;
	private static final int BUTTON_NEW_GAME = 0;
	private static final int BUTTON_CONTINUE = 1;
	private static final int BUTTON_OPTIONS = 2;
	private static final int BUTTON_QUIT = 3;

	private final Sprite[] buttons = new Sprite[4];
	/** The button pressed on the last onDown, until its tap ends or the status is cleared. */
	private Sprite pressedButton;

	public MainScene(GameActivity activity) {
		super(2, new int[] { 4, 4 });
		this.activity = activity;
		float windowWidth = GameActivity.getGameWidth();
		float windowHeight = GameActivity.getGameHeight();

		Sprite background = new Sprite(0, 0, windowWidth, windowHeight);
		background.setTexture(Textures.main_bg);
		add(LAYER_BACKGROUND, background);

		Font font = new Font(GameConstants.getDefaultTypeface(activity));
		font.setFontSize(40 * GameActivity.gameScale);
		font.paint.setColor(Color.WHITE);
		// The title is rendered from the app name string at 40 scaled points and centred across
		// the width.
		Texture title = font.createTexture(activity.getString(R.string.app_name));
		Sprite titleSprite = new Sprite((windowWidth - title.getWidth()) / 2,
				24 * GameActivity.heightScale, title.getWidth(), title.getHeight());
		titleSprite.setTexture(title);
		add(LAYER_BACKGROUND, titleSprite);

		Texture[] textures = { Textures.game_main_bt_new, Textures.game_main_bt_continue,
				Textures.game_main_bt_options, Textures.game_main_bt_quit };
		for (int i = 0; i < buttons.length; i++) {
			Texture t = textures[i];
			// Each button is one tile wide, centred, and placed 52 scaled pixels below the last,
			// starting at 90; the third sits at 194 scaled.
			buttons[i] = new Sprite((windowWidth - t.getTileWidth()) / 2,
					(90 + 52 * i) * GameActivity.heightScale, t.getTileWidth(), t.getTileHeight());
			buttons[i].setTexture(t);
			add(LAYER_BUTTONS, buttons[i]);
		}
	}

	@Override
	public void onSetScene() {
		// Clearing on every show means a button pressed before leaving never appears stuck on
		// return.
		clearButtonClickStatus();
	}

	/** Shows every button released, as after the new-game dialog closes. */
	public void clearButtonClickStatus() {
		for (Sprite button : buttons) {
			button.releaseClicked();
		}
		pressedButton = null;
	}

	public boolean onDown(MotionEvent e) {
		for (Sprite button : buttons) {
			// Each button hit is pressed, and the last one hit is remembered as pressedButton.
			if (button.contains(e.getX(), e.getY())) {
				button.setClicked();
				pressedButton = button;
			}
		}
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		Sprite button = pressedButton;
		// A tap-up with no press, or one that slid off the pressed button, cancels and releases
		// every button.
		if (button == null || !button.contains(e.getX(), e.getY())) {
			clearButtonClickStatus();
			return false;
		}
		GameActivity.playSound(SoundConstants.sound_menu_click);
		GameActivity game = (GameActivity) activity;
		// Matched by identity against the array, since pressedButton holds the sprite itself.
		if (button == buttons[BUTTON_NEW_GAME]) {
			// stays pressed while the dialog asks; its closing clears the status
			game.showNewGameAlertDialog();
			return true;
		}
		// Released before handing off, since each action may switch scenes or quit.
		clearButtonClickStatus();
		if (button == buttons[BUTTON_CONTINUE]) {
			game.continueGame();
		} else if (button == buttons[BUTTON_OPTIONS]) {
			game.moveToScene(GameActivity.SCENE_OPTION);
		} else if (button == buttons[BUTTON_QUIT]) {
			game.quitGame();
		}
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
