/*
 * Runs one battle. The constructor reads the saved stage, builds the field and HUD, and adds a
 * button for each bought soldier and spell. While the state is running, onGameLoop advances
 * spawning, unit fights, spells, the shake and the button shading on every frame. Taps reach
 * onSingleTapUp, which spends mana to send soldiers, arms and casts spells, or drives the pause
 * and end overlays. Battle gold and mana live in the ResourceManager until endBattle adds the gold
 * to the saved game; after that, the overlay actions hand control back to GameActivity.
 */
package com.selvavio.hunterville.scene;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selvavio.hunterville.Textures;
import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.constants.GameConstants;
import com.selvavio.hunterville.constants.SoundConstants;
import com.selvavio.hunterville.preference.GamePreference;
import com.selvavio.hunterville.rule.GameRule;
import com.selvavio.hunterville.sprites.ManaBoosterSprite;
import com.selvavio.hunterville.sprites.MushroomSprite;
import com.selvavio.hunterville.sprites.NpcSprite;
import com.selvavio.hunterville.sprites.PureTextSprite;
import com.selvavio.hunterville.sprites.WildFireSprite;
import com.selvavio.hunterville.util.VibratorManager;
import com.telrora.rokon.Font;
import com.telrora.rokon.Scene;
import com.telrora.rokon.Sprite;
import com.telrora.rokon.Texture;

import java.util.ArrayList;
import java.util.Random;

/**
 * The battle of the saved stage: soldiers bought with the booster's mana walk right, the stage's
 * enemies come from the right, and the village at the left edge must hold until every enemy is
 * dead. Spells are armed by their button and cast by the next tap on the field.
 */
public class GameScene extends Scene implements GestureDetector.OnGestureListener {
	private static final int LAYER_FIELD = 0;
	private static final int LAYER_UNITS = 1;
	private static final int LAYER_SPELLS = 2;
	private static final int LAYER_HUD = 3;
	private static final int LAYER_OVERLAY = 4;

	/**
	 * Only STATE_RUNNING lets onGameLoop advance; paused and ended both freeze the battle and
	 * route taps to the overlay.
	 */
	private static final int STATE_RUNNING = 0;
	private static final int STATE_PAUSED = 1;
	private static final int STATE_ENDED = 2;

	/**
	 * These values also index the button textures in showOverlay, so their order must match that
	 * array.
	 */
	private static final int ACTION_RESUME = 0;
	private static final int ACTION_OPTIONS = 1;
	private static final int ACTION_HOME = 2;
	private static final int ACTION_NEXT = 3;
	private static final int ACTION_RETRY = 4;
	private static final int ACTION_SHOP = 5;

	/** Wildfire hurts the enemies inside it this often. */
	private static final int FIRE_DAMAGE_PERIOD = 500;
	private static final int SHAKE_TIME = 300;
	private static final int[] SPELLS = { GameConstants.TYPE_MUSHROOM, GameConstants.TYPE_WILDFIRE };

	private final GamePreference preference;
	private final ResourceManager resource;
	private final ManaBoosterSprite booster;
	private final SparseArray<NpcSprite> kinds;
	/** Enemy kinds sort after the soldiers' types 1 to 8, at the end of kinds. */
	private final int enemyKindCount;
	private final int stage;
	private final int enemyCount;
	private final long spawnPeriod;
	private final float windowWidth, windowHeight, groundY, villageRight, buttonTop;
	private final Font font;
	private final Random random = new Random();

	private final ArrayList<NpcSprite> soldiers = new ArrayList<NpcSprite>();
	private final ArrayList<NpcSprite> enemies = new ArrayList<NpcSprite>();
	private final ArrayList<MushroomSprite> mushrooms = new ArrayList<MushroomSprite>();
	/**
	 * Mushrooms that have not yet dealt their one strike; removal from this list is what limits
	 * each mushroom to a single hit.
	 */
	private final ArrayList<MushroomSprite> unstruckMushrooms = new ArrayList<MushroomSprite>();
	private final ArrayList<WildFireSprite> fires = new ArrayList<WildFireSprite>();
	private final ArrayList<Sprite> buttons = new ArrayList<Sprite>();
	private final ArrayList<Integer> buttonTypes = new ArrayList<Integer>();
	private final ArrayList<Sprite> overlayButtons = new ArrayList<Sprite>();
	/**
	 * Parallel to overlayButtons: the action at index i belongs to the button at index i.
	 */
	private int[] overlayActions;

	private final PureTextSprite hudSprite;
	/**
	 * The text last drawn, so refreshHud builds a new texture only when the text changes; null
	 * until the first call.
	 */
	private String hudText;
	private int villageHitPoints;
	private int spawned;
	private long lastSpawnTime;
	/**
	 * Shared by every fire, so all burning spots deal damage on the same tick; starting at 0 makes
	 * the first loop burn.
	 */
	private long nextFireDamageTime;
	private long shakeEndTime;
	private int state = STATE_RUNNING;
	/**
	 * 0 means no spell is armed; otherwise it holds the type of the spell that the next field tap
	 * casts.
	 */
	private int armedSpell;
	private final long[] spellReadyTime = new long[SPELLS.length];

	public GameScene(GameActivity activity) {
		super(5, new int[] { 4, 64, 16, 32, 8 });
		this.activity = activity;
		preference = new GamePreference(activity);
		stage = preference.getStage();
		enemyCount = GameRule.getEnemyCount(stage);
		spawnPeriod = GameRule.getEnemySpawnPeriod(stage);
		villageHitPoints = GameRule.getVillageHitPoints(
				preference.getLevel(GameConstants.TYPE_VILLAGE_HIT_POINTS));
		kinds = NpcSprite.loadKinds(activity, GameActivity.gameScale);
		int enemyKinds = 0;
		for (int i = 0; i < kinds.size(); i++) {
			if (kinds.valueAt(i).isEnemy()) enemyKinds++;
		}
		enemyKindCount = enemyKinds;

		windowWidth = GameActivity.getGameWidth();
		windowHeight = GameActivity.getGameHeight();
		groundY = 250 * GameActivity.heightScale;
		// Top of the button strip along the bottom, 46 scaled pixels tall; field taps below it
		// never cast a spell.
		buttonTop = windowHeight - 46 * GameActivity.heightScale;

		Sprite background = new Sprite(0, 0, windowWidth, windowHeight);
		background.setTexture(Textures.game_bg);
		add(LAYER_FIELD, background);
		Texture village = Textures.game_village;
		Sprite villageSprite = new Sprite(0, groundY - village.getHeight(), village.getWidth(),
				village.getHeight());
		villageSprite.setTexture(village);
		add(LAYER_FIELD, villageSprite);
		// Enemies at or left of this x attack the village, and soldiers start with their right
		// edge here.
		villageRight = village.getWidth();

		font = new Font(GameConstants.getDefaultTypeface(activity));
		font.setFontSize(18 * GameActivity.gameScale);
		font.paint.setColor(Color.WHITE);

		resource = new ResourceManager(GameRule.getStartManaCapacity(
				preference.getLevel(GameConstants.TYPE_MANA_CAPACITY)));
		booster = new ManaBoosterSprite(0, 10 * GameActivity.heightScale,
				GameConstants.getDefaultTypeface(activity), GameRule.getBoosterCoolTime(
						preference.getLevel(GameConstants.TYPE_BOOSTER_COOL_TIME)));
		booster.setXY(windowWidth - booster.getWidth() - 40 * GameActivity.widthScale,
				booster.getY());
		booster.setupManaBooster(resource);
		booster.onUpgrade(preference);
		booster.reset(preference);
		add(LAYER_HUD, booster);

		hudSprite = new PureTextSprite(10 * GameActivity.widthScale,
				10 * GameActivity.heightScale, 0, 0);
		add(LAYER_HUD, hudSprite);
		refreshHud();

		for (int type = 1; type <= 8; type++) addButton(type);
		for (int type : SPELLS) addButton(type);
		// Backdates the last spawn by half a period so the first enemy comes sooner; at stage 1
		// the period is 3800 ms, so the first enemy appears after 1900 ms.
		lastSpawnTime = SystemClock.uptimeMillis() - spawnPeriod / 2;
	}

	/** A button for each soldier and spell bought, from the left along the bottom. */
	private void addButton(int type) {
		int level = preference.getLevel(type);
		// Locked elements get no button, so bought ones pack from the left without gaps; the third
		// bought element sits at x = (10 + 92) scaled.
		if (level < 1) return;
		float size = 40 * GameActivity.gameScale;
		Sprite button = new Sprite((10 + 46 * buttons.size()) * GameActivity.widthScale,
				buttonTop, size, size);
		button.setTexture(Textures.getLogo(type, level));
		add(LAYER_HUD, button);
		buttons.add(button);
		buttonTypes.add(type);
	}

	private void refreshHud() {
		String text = "Stage " + stage + "  Mana " + resource.getMana() + "/"
				+ resource.getManaCapacity() + "  Gold " + resource.getGold() + "  Village "
				+ Math.max(0, villageHitPoints);
		if (!text.equals(hudText)) {
			hudText = text;
			Texture t = font.createTexture(text);
			hudSprite.setTexture(t);
			hudSprite.setSize(t.getWidth(), t.getHeight());
		}
	}

	@Override
	public void onGameLoop() {
		// Nothing moves while paused or ended, the booster included.
		if (state != STATE_RUNNING) return;
		long now = SystemClock.uptimeMillis();
		booster.onRun(now);
		if (spawned < enemyCount && now - lastSpawnTime >= spawnPeriod) {
			// Set to now rather than advanced by one period, so a late frame delays the rest
			// instead of spawning a burst.
			lastSpawnTime = now;
			spawnEnemy();
		}
		// A kill removes a unit from the foes' list, never from the list being walked here, so
		// these index loops stay in step.
		for (int i = 0; i < soldiers.size(); i++) {
			act(soldiers.get(i), enemies, now);
		}
		// Stops early once a strike on the village has ended the battle this frame.
		for (int i = 0; i < enemies.size() && state == STATE_RUNNING; i++) {
			act(enemies.get(i), soldiers, now);
		}
		runSpells(now);
		// Up to 3 scaled pixels each way while a village strike is recent; afterwards, zero
		// offsets are passed every frame.
		float shake = now < shakeEndTime ? 3 * GameActivity.gameScale : 0;
		booster.onShake(shake * (random.nextFloat() * 2 - 1), shake * (random.nextFloat() * 2 - 1));
		for (int i = 0; i < buttons.size(); i++) {
			int type = buttonTypes.get(i);
			float alpha = 1f;
			if (type == armedSpell) {
				alpha = 0.5f;
			} else if (!GameConstants.isSoldier(type) && now < spellReadyTime[spellIndex(type)]) {
				alpha = 0.3f;
			}
			buttons.get(i).setAlpha(alpha);
		}
		// Victory needs every enemy of the stage spawned and none alive; the state check skips it
		// when the village fell in this same frame.
		if (state == STATE_RUNNING && spawned == enemyCount && enemies.isEmpty()) {
			endBattle(true);
		}
		refreshHud();
	}

	/** Enemies of the first kinds; one more kind joins with each stage. */
	private void spawnEnemy() {
		// The last enemyKindCount entries are the enemy kinds, and spawns cycle through the first
		// min(stage, count) of them; for example, stage 2 with three enemy kinds spawns the first,
		// second, first, second kind, and so on.
		NpcSprite kind = kinds.valueAt(kinds.size() - enemyKindCount
				+ spawned % Math.min(stage, enemyKindCount));
		spawned++;
		NpcSprite enemy = new NpcSprite(kind, windowWidth, groundY - kind.getHeight());
		enemy.onUpgrade(preference);
		enemies.add(enemy);
		add(LAYER_UNITS, enemy);
	}

	private void sendSoldier(int type) {
		NpcSprite kind = kinds.get(type);
		NpcSprite soldier = new NpcSprite(kind, villageRight - kind.getWidth(),
				groundY - kind.getHeight());
		soldier.onUpgrade(preference);
		soldiers.add(soldier);
		add(LAYER_UNITS, soldier);
	}

	/** A unit strikes the nearest foe it reaches, an enemy at the village strikes it, else it walks. */
	private void act(NpcSprite unit, ArrayList<NpcSprite> foes, long now) {
		unit.onRun(now);
		NpcSprite target = null;
		for (NpcSprite foe : foes) {
			// Picks the nearest foe by gap; on a tie the first in the list stays, and with no foes
			// the target stays null.
			if (target == null || unit.gap(foe) < unit.gap(target)) target = foe;
		}
		if (target != null && unit.reaches(target)) {
			// Damage is dealt only when strike returns true, and the target is removed when hurt
			// returns true.
			if (unit.strike(now) && target.hurt(unit.getDamage())) kill(target, foes);
		} else if (unit.isEnemy() && unit.getX() <= villageRight) {
			if (unit.strike(now)) strikeVillage(unit.getDamage(), now);
		} else if (unit.isEnemy() || unit.getX() + unit.getWidth() < windowWidth) {
			unit.walk();
		}
	}

	private void kill(NpcSprite unit, ArrayList<NpcSprite> side) {
		side.remove(unit);
		unit.remove();
		GameActivity.playSound(SoundConstants.sound_blood1 + random.nextInt(3));
		if (unit.isEnemy()) {
			// Gold goes only to this battle's ResourceManager until endBattle saves it; a kill
			// worth 10 with Bounty at level 2 adds 20.
			resource.addGold(GameRule.getGoldPerKill(unit.getGold(),
					preference.getLevel(GameConstants.TYPE_GOLD_PER_KILL)));
		}
	}

	private void strikeVillage(int damage, long now) {
		villageHitPoints -= damage;
		GameActivity.playSound(SoundConstants.sound_house_breakdown);
		VibratorManager.vibrate();
		shakeEndTime = now + SHAKE_TIME;
		// Hit points may go below zero; the battle ends on the first strike that brings them to
		// zero or less.
		if (villageHitPoints <= 0) endBattle(false);
	}

	/** Hurts every enemy that overlaps the span from x to x + width. */
	private void hurtEnemies(float x, float width, int damage) {
		// Walks backward so that kill removing index i does not skip the next enemy. Overlap is
		// strict: a span from 100 to 150 hits an enemy at 140 that is 20 wide, but not one
		// starting at 150.
		for (int i = enemies.size() - 1; i >= 0; i--) {
			NpcSprite enemy = enemies.get(i);
			if (enemy.getX() < x + width && enemy.getX() + enemy.getWidth() > x
					&& enemy.hurt(damage)) {
				kill(enemy, enemies);
			}
		}
	}

	private void runSpells(long now) {
		for (int i = mushrooms.size() - 1; i >= 0; i--) {
			MushroomSprite mushroom = mushrooms.get(i);
			mushroom.onRun(now);
			// remove returns true only the first time, so a strike frame lasting several loops
			// still hurts only once.
			if (mushroom.isStrikeFrame() && unstruckMushrooms.remove(mushroom)) {
				hurtEnemies(mushroom.getX(), mushroom.getWidth(), mushroom.getDamage());
			}
			if (mushroom.isEnd()) {
				mushroom.remove();
				mushrooms.remove(i);
			}
		}
		// Decided once per loop so every fire burns on the same tick; Wildfire at level 2 deals 15
		// each half second.
		boolean burn = now >= nextFireDamageTime;
		if (burn) nextFireDamageTime = now + FIRE_DAMAGE_PERIOD;
		for (int i = fires.size() - 1; i >= 0; i--) {
			WildFireSprite fire = fires.get(i);
			fire.onRun(now);
			if (fire.isFireExtinguished()) {
				fire.remove();
				fires.remove(i);
			} else if (burn) {
				hurtEnemies(fire.getX(), fire.getWidth(), fire.getDamage());
			}
		}
	}

	private void castSpell(float x, long now) {
		int type = armedSpell;
		armedSpell = 0;
		// Mushroom cools for 10 s and Wildfire for 15 s, counted from the cast.
		spellReadyTime[spellIndex(type)] = now + GameRule.getSpellCoolDown(type);
		int damage = GameRule.getSpellDamage(type, preference.getLevel(type));
		if (type == GameConstants.TYPE_MUSHROOM) {
			Texture t = Textures.effect_mushroom;
			// Centred on the tap x with its bottom on the ground line, the size of one tile of the
			// mushroom effect; at level 1 it strikes for 60.
			MushroomSprite mushroom = new MushroomSprite(x - t.getTileWidth() / 2,
					groundY - t.getTileHeight(), t.getTileWidth(), t.getTileHeight(), damage);
			mushroom.setTexture(t);
			mushrooms.add(mushroom);
			unstruckMushrooms.add(mushroom);
			add(LAYER_SPELLS, mushroom);
			GameActivity.playSound(SoundConstants.sound_mushroom);
		} else {
			float width = 160 * GameActivity.widthScale;
			float height = Textures.effect_fireline.getTileHeight();
			WildFireSprite fire = new WildFireSprite(x - width / 2, groundY - height, width,
					height, damage);
			fires.add(fire);
			add(LAYER_SPELLS, fire);
			GameActivity.playSound(SoundConstants.sound_wildfire);
		}
	}

	private static int spellIndex(int type) {
		return type - GameConstants.TYPE_MUSHROOM;
	}

	/** Stops the battle and offers resume, options and home. */
	public void showPauseLayer() {
		if (state != STATE_RUNNING) return;
		state = STATE_PAUSED;
		showOverlay("Paused", ACTION_RESUME, ACTION_OPTIONS, ACTION_HOME);
	}

	/** Saves the gold earned, and on victory the next stage, then offers the way on. */
	private void endBattle(boolean victory) {
		state = STATE_ENDED;
		preference.setCurrentGold(preference.getCurrentGold() + resource.getGold());
		String gold = "  +" + resource.getGold() + " gold";
		if (victory) {
			// Advances from the stage read at construction, so the next GameScene reads stage + 1.
			preference.setStage(stage + 1);
			GameActivity.playSound(SoundConstants.sound_victory);
			showOverlay("Victory" + gold, ACTION_NEXT, ACTION_SHOP);
		} else {
			GameActivity.playSound(SoundConstants.sound_lose_battle);
			showOverlay("Defeat" + gold, ACTION_RETRY, ACTION_SHOP);
		}
	}

	private void showOverlay(String title, int... actions) {
		clearLayer(LAYER_OVERLAY);
		overlayButtons.clear();
		overlayActions = actions;
		Texture panel = Textures.game_panel;
		float left = (windowWidth - panel.getWidth()) / 2;
		float top = (windowHeight - panel.getHeight()) / 2;
		Sprite panelSprite = new Sprite(left, top, panel.getWidth(), panel.getHeight());
		panelSprite.setTexture(panel);
		add(LAYER_OVERLAY, panelSprite);
		Texture t = font.createTexture(title);
		Sprite titleSprite = new Sprite((windowWidth - t.getWidth()) / 2,
				top + 10 * GameActivity.heightScale, t.getWidth(), t.getHeight());
		titleSprite.setTexture(t);
		add(LAYER_OVERLAY, titleSprite);
		Texture[] textures = { Textures.game_main_bt_resume, Textures.game_main_bt_options,
				Textures.game_main_bt_home, Textures.game_main_bt_next,
				Textures.game_main_bt_battle, Textures.game_main_bt_upgrade };
		for (int i = 0; i < actions.length; i++) {
			// The action value picks its texture, so RETRY shows the battle button and SHOP the
			// upgrade button.
			Texture bt = textures[actions[i]];
			Sprite button = new Sprite((windowWidth - bt.getTileWidth()) / 2,
					top + (40 + 44 * i) * GameActivity.heightScale, bt.getTileWidth(),
					bt.getTileHeight());
			button.setTexture(bt);
			add(LAYER_OVERLAY, button);
			overlayButtons.add(button);
		}
	}

	private void onOverlayAction(int action) {
		GameActivity game = (GameActivity) activity;
		switch (action) {
		case ACTION_RESUME:
			// Only resume stays in this scene; the other actions hand over to GameActivity and
			// leave the state as it is.
			clearLayer(LAYER_OVERLAY);
			overlayButtons.clear();
			state = STATE_RUNNING;
			break;
		case ACTION_OPTIONS:
			game.moveToScene(GameActivity.SCENE_OPTION);
			break;
		case ACTION_HOME:
			game.moveToScene(GameActivity.SCENE_MAIN);
			break;
		case ACTION_NEXT:
			game.gameNextLevel();
			break;
		case ACTION_RETRY:
			game.restartGame();
			break;
		case ACTION_SHOP:
			game.continueGame();
			break;
		}
	}

	@Override
	public void onSetScene() {
		for (Sprite button : overlayButtons) {
			button.releaseClicked();
		}
	}

	public boolean onDown(MotionEvent e) {
		for (Sprite button : overlayButtons) {
			if (button.contains(e.getX(), e.getY())) button.setClicked();
		}
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		long now = SystemClock.uptimeMillis();
		// While paused or ended, taps reach only the overlay; each button checked is released, and
		// a miss on all of them returns false.
		if (state != STATE_RUNNING) {
			for (int i = 0; i < overlayButtons.size(); i++) {
				Sprite button = overlayButtons.get(i);
				button.releaseClicked();
				if (button.contains(x, y)) {
					GameActivity.playSound(SoundConstants.sound_menu_click);
					onOverlayAction(overlayActions[i]);
					return true;
				}
			}
			return false;
		}
		if (booster.contains(x, y)) {
			booster.onSingleTapUp();
			return true;
		}
		for (int i = 0; i < buttons.size(); i++) {
			if (!buttons.get(i).contains(x, y)) continue;
			int type = buttonTypes.get(i);
			if (GameConstants.isSoldier(type)) {
				// Mana is spent through the booster; soldier 3 costs 40 and is sent only if the
				// pool holds that much.
				int cost = GameRule.getSoldierProductiveMana(type);
				if (resource.getMana() >= cost) {
					booster.lossMana(cost);
					sendSoldier(type);
				}
			} else if (now >= spellReadyTime[spellIndex(type)]) {
				// A tap on a ready spell arms it and a second tap disarms it; a tap on a cooling
				// spell is consumed and does nothing.
				armedSpell = armedSpell == type ? 0 : type;
			}
			return true;
		}
		if (armedSpell != 0 && y < buttonTop) {
			castSpell(x, now);
			return true;
		}
		return false;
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
