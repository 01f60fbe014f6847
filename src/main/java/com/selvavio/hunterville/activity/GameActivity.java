/*
 * The game's main activity, built on the Rokon engine. onCreate sets fullscreen landscape, derives
 * font sizes from the engine's width and height scales, and prepares the wake lock, gesture
 * routing and saved profile. After the engine finishes loading, onLoadComplete loads the main
 * textures and audio and shows the main scene. moveToScene creates each scene the first time it is
 * needed and points the shared gesture listener at it. It also records the previous scene, picks
 * the background music and hands the scene to the engine. The back key, the menu actions and the
 * new-game dialog all switch scenes through moveToScene.
 */
package com.selvavio.hunterville.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.selvavio.hunterville.R;
import com.selvavio.hunterville.Textures;
import com.selvavio.hunterville.constants.GameConstants;
import com.selvavio.hunterville.constants.SoundConstants;
import com.selvavio.hunterville.preference.GamePreference;
import com.selvavio.hunterville.preference.GameProfile;
import com.selvavio.hunterville.scene.GameScene;
import com.selvavio.hunterville.scene.MainScene;
import com.selvavio.hunterville.scene.OptionScene;
import com.selvavio.hunterville.scene.UpgradeScene;
import com.selvavio.hunterville.util.VibratorManager;
import com.flurry.android.FlurryAgent;
import com.telrora.rokon.RokonActivity;
import com.telrora.rokon.Scene;

public class GameActivity extends RokonActivity {
	public static final int SCENE_GAME = 1;
	public static final int SCENE_UPGRADE = 2;
	public static final int SCENE_MAIN = 3;
	public static final int SCENE_OPTION = 4;
	
	public static float scale;
	public static float fontWidth;	// 屏幕方向:竖向固定尺寸*横向屏幕比例
	public static float fontHeight;	// 屏幕方向:横向固定尺寸*竖向屏幕比例
	public static float fontSize;	// 屏幕固定尺寸*横向屏幕比例
	/**
	 * Set by onSurfaceLost and cleared in onResume, which then reloads textures.
	 */
	public static boolean surfaceLost;
	
    private static final int DLG_NEW_GAME = 1;
    private static final int WHAT_SHOW_DIALOG = 0;
	
    /**
     * sendMessage delivers on this handler's looper, so showNewGameAlertDialog may be called from
     * any thread while showDialog still runs on the activity's thread.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_SHOW_DIALOG:
				showDialog(msg.arg1);
				break;
			}
		}
    };
    
	private GameProfile profile;
	private PowerManager.WakeLock mWakeLock;
	private PowerManager mPowerManager;
	private GestureDetector gestureDetector;
	private GameGestureListener mGestureListener;
	
	private Scene lastScene;
	private MainScene mainScene;
	private GameScene gameScene;
	private UpgradeScene upgradeScene;
	private OptionScene optionScene;
	
	@Override
	public void onCreate() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		forceFullscreen();
		forceLandscape();
		setGraphicsPath("mdpi/");
		
		// With widthScale 2, fontWidth is 48 and fontSize is 72.
		fontWidth = 24 * widthScale;
		fontHeight = 18 * heightScale;
		fontSize = 36 * widthScale;
		
		VibratorManager.prepare(this);
		mGestureListener = new GameGestureListener();
		gestureDetector = new GestureDetector(mGestureListener);
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is acquired in onResume and released in onPause, so those two calls must stay
		// paired.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
		/* 读入Profile */
		profile = new GameProfile(this);
		
		setDrawPriority(1);
		createEngine();
	}

	@Override
	public void onStart() {
		super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mWakeLock.acquire();
		SoundManager.onResume();
		GameConstants.loadTypeface(this);
		
		// After the GL surface is lost, every texture is reloaded and play returns to the main
		// scene.
		if (surfaceLost) {
			/* reload textures after the GL surface was lost */
			surfaceLost = false;
			Textures.reloadAllTextures();
			moveToScene(SCENE_MAIN);
		}
	}

	@Override
	public void onSurfaceLost() {
		surfaceLost = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		SoundManager.onPause();
		mWakeLock.release();
	}
	
    @Override
    public void onStop() {
            super.onStop();
            FlurryAgent.onEndSession(this);
    }

	@Override
	public void onLoadComplete() {
		Textures.loadMain(widthScale, heightScale);
		initAudioController();
		/* 切换到MainScene */
		moveToScene(SCENE_MAIN);
	}
	
	private void initAudioController() {
		AudioManager audioManager = (AudioManager)
				getSystemService(Context.AUDIO_SERVICE);
		// 获取系统音乐的最大音量
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Setting the on/off flags first means the player created by setBgMusic starts only if
		// music is enabled.
		SoundManager.setMusicOn(profile.isMusicOn());
		SoundManager.setSoundOn(profile.isSoundOn());
		SoundManager.setBgMusic(this, R.raw.menu1);
		// Must follow setBgMusic, because setMusicVolume uses the player without a null check.
		SoundManager.setMusicVolume(max * 3.0f / 4);
		SoundManager.prepareSounds(this, SoundConstants.SOUND_IDS, 
				SoundConstants.SOUND_PATH);
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// The gesture detector sees every touch, but the engine's own touch handling runs only in
		// the game scene.
		return (currentScene == gameScene) ? super.onTouchEvent(event) : false;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	/* 处理BACK键 */
	    	if (currentScene == optionScene) {
	    		quitOptionScene();
	    		return true;
	    	} else if (currentScene == gameScene) {
	    		gameScene.showPauseLayer();
	    		return true;
	    	} else if (currentScene == upgradeScene) {
	    		moveToScene(SCENE_MAIN);
	    		return true;
	    	}
	    }
	    // Other keys, and BACK on the main scene, fall through to the default handling.
	    return super.onKeyDown(keyCode, event);
    }
	
	public void moveToScene(int id) {
		// An unknown id leaves currentScene as it was, but the music choice and setScene below
		// still run.
		switch (id) {
		case SCENE_GAME:
			onMoveToGameScene();
			break;
		case SCENE_UPGRADE:
			onMoveToUpgradeScene();
			break;
		case SCENE_MAIN:
			onMoveToMainScene();
			break;
		case SCENE_OPTION:
			onMoveToOptionScene();
			break;
		}
		/* 切换Scene */
		if (currentScene != null) {
			/* 切换背景音乐 */
			if (currentScene == gameScene) {
				SoundManager.setBgMusic(this, R.raw.bgm_longlonglongversion);
			} else {
				// The menu track is reloaded unless the scene being left was options or upgrade,
				// in which case the current track keeps playing.
				if (lastScene != optionScene && lastScene != upgradeScene) {
					SoundManager.setBgMusic(this, R.raw.menu1);
				}
			}
			setScene(currentScene);
		}
	}

	private void onMoveToGameScene() {
    	// Created on the first visit and reused afterwards, unless newGame, restartGame or
    	// gameNextLevel replace it.
    	if (gameScene == null) {
    		gameScene = new GameScene(this);
    	}
		mGestureListener.setGestureListener(gameScene);
		// lastScene must be recorded before currentScene changes, because quitOptionScene and the
		// music choice read it.
		lastScene = currentScene;
    	currentScene = gameScene;
	}
	
	private void onMoveToUpgradeScene() {
    	if (upgradeScene == null) {
    		upgradeScene = new UpgradeScene(this);
    	}
		mGestureListener.setGestureListener(upgradeScene);
		lastScene = currentScene;
    	currentScene = upgradeScene;
	}

	private void onMoveToMainScene() {
    	if (mainScene == null) {
    		mainScene = new MainScene(this);
    	}
		mGestureListener.setGestureListener(mainScene);
		lastScene = currentScene;
    	currentScene = mainScene;
    }

	private void onMoveToOptionScene() {
    	if (optionScene == null) {
    		optionScene = new OptionScene(this);
    	}
		mGestureListener.setGestureListener(optionScene);
		lastScene = currentScene;
    	currentScene = optionScene;
    }
	
	/* 以下是Scene的切换控制 */
	public void quitGame() {
		finish();
	}

	public void quitOptionScene() {
		// If options were opened from the game, leaving them returns to the game; otherwise to the
		// main menu.
		if (lastScene == gameScene) {
			moveToScene(SCENE_GAME);
		} else {
			moveToScene(SCENE_MAIN);
		}
	}
    
    public void newGame() {
    	GamePreference preference = new GamePreference(this);
    	// Saved progress is reset before the new GameScene is built, so the scene is constructed
    	// from the reset preferences.
    	preference.reset();
    	gameScene = new GameScene(this);
    	// The shop is built again too, so that it shows the reset levels.
    	upgradeScene = null;
    	moveToScene(SCENE_GAME);
    }
	
	public void continueGame() {
		moveToScene(SCENE_UPGRADE);
	}
	
    public void restartGame() {
    	// Each restart or new level gets a fresh GameScene, and the previous instance is dropped.
    	gameScene = new GameScene(this);
    	moveToScene(SCENE_GAME);
	}
    
    public void gameNextLevel() {
    	gameScene = new GameScene(this);
    	moveToScene(SCENE_GAME);
    }
    
	public static void playSound(int soundid) {
		// Effects always play at 0.8 volume on both channels.
		SoundManager.playSound(soundid, 0.8f, 0.8f);
	}

	public void showNewGameAlertDialog() {
		Message msg = handler.obtainMessage(WHAT_SHOW_DIALOG);
		// arg1 carries the dialog id that handleMessage passes to showDialog.
		msg.arg1 = DLG_NEW_GAME;
		handler.sendMessage(msg);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DLG_NEW_GAME:
			dialog = createNewGameDialog();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	private Dialog createNewGameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.new_game_dialog_title);
		builder.setMessage(R.string.new_game_dialog_mesg);
		builder.setPositiveButton(R.string.new_game_button_mesg,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				newGame();
			}
		});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		// Runs on every dismissal, whichever button closed the dialog, and clears the main scene's
		// pressed-button state.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (currentScene == mainScene) {
					mainScene.clearButtonClickStatus();
				}
			}
		});
		return dialog;
	}
}
