package com.selvavio.hunterville.sprites;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;
import android.util.SparseArray;

import com.selvavio.hunterville.GameRunnable;
import com.selvavio.hunterville.R;
import com.selvavio.hunterville.Upgradable;
import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.constants.GameConstants;
import com.selvavio.hunterville.constants.SoundConstants;
import com.selvavio.hunterville.preference.GamePreference;
import com.selvavio.hunterville.rule.GameRule;
import com.telrora.rokon.Sprite;
import com.telrora.rokon.Texture;

import org.xmlpull.v1.XmlPullParser;

/**
 * A unit of the battle, a union soldier walking right or a tribe enemy walking left, as one kind
 * of res/xml/npcs.xml describes it.
 */
public class NpcSprite extends Sprite implements Upgradable, GameRunnable {
	private static final int ANIMATION_FRAME_PERIOD = 120;

	private final int type;
	private final boolean enemy;
	private final int baseHitPoints;
	private final int baseDamage;
	private final float range;
	private final long period;
	private final float speed;
	private final int sound;
	private final int gold;

	private int hitPoints;
	private int damage;
	private long lastStrikeTime;
	private long lastFrameTime = SystemClock.uptimeMillis();

	/** Reads every kind of unit in res/xml/npcs.xml, by type, with its sheet at the given scale. */
	public static SparseArray<NpcSprite> loadKinds(Context context, float scale) {
		SparseArray<NpcSprite> kinds = new SparseArray<NpcSprite>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.npcs);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
					event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "npc".equals(parser.getName())) {
					NpcSprite kind = new NpcSprite(parser, scale);
					kinds.put(kind.type, kind);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad res/xml/npcs.xml", e);
		} finally {
			parser.close();
		}
		return kinds;
	}

	private NpcSprite(XmlResourceParser parser, float scale) {
		super(0, 0, 0, 0);
		type = parser.getAttributeIntValue(null, "type", 0);
		enemy = "tribe".equals(parser.getAttributeValue(null, "side"));
		baseHitPoints = parser.getAttributeIntValue(null, "hp", 1);
		baseDamage = parser.getAttributeIntValue(null, "damage", 0);
		range = parser.getAttributeIntValue(null, "range", 0) * scale;
		period = parser.getAttributeIntValue(null, "period", 1000);
		speed = parser.getAttributeIntValue(null, "speed", 0) * scale;
		sound = SoundConstants.getSoundId(parser.getAttributeResourceValue(null, "sound", 0));
		gold = parser.getAttributeIntValue(null, "gold", 0);
		setTexture(new Texture(parser.getAttributeValue(null, "sheet"), scale,
				parser.getAttributeIntValue(null, "frames", 1)));
		setSize(texture.getTileWidth(), texture.getTileHeight());
	}

	/** A new unit of the given kind at (x, y); its numbers come with onUpgrade. */
	public NpcSprite(NpcSprite kind, float x, float y) {
		super(x, y, kind.width, kind.height);
		type = kind.type;
		enemy = kind.enemy;
		baseHitPoints = kind.baseHitPoints;
		baseDamage = kind.baseDamage;
		range = kind.range;
		period = kind.period;
		speed = kind.speed;
		sound = kind.sound;
		gold = kind.gold;
		setTexture(kind.texture);
	}

	/** Soldiers grow with their level and the passive upgrades, enemies with the stage. */
	@Override
	public void onUpgrade(GamePreference preference) {
		if (enemy) {
			float strength = GameRule.getEnemyStrength(preference.getStage());
			hitPoints = Math.round(baseHitPoints * strength);
			damage = Math.round(baseDamage * strength);
		} else {
			int level = preference.getLevel(type);
			hitPoints = Math.round(baseHitPoints * GameRule.getSoldierStrength(level,
					preference.getLevel(GameConstants.TYPE_SOLDIER_HIT_POINTS)));
			damage = Math.round(baseDamage * GameRule.getSoldierStrength(level,
					preference.getLevel(GameConstants.TYPE_SOLDIER_DAMAGE)));
		}
	}

	@Override
	public void onRun(long now) {
		if (now - lastFrameTime > ANIMATION_FRAME_PERIOD) {
			lastFrameTime = now;
			textureTile = (textureTile + 1) % texture.getTileCount();
		}
	}

	/** The space between this unit's front and the foe's front; below 0 when they overlap. */
	public float gap(NpcSprite foe) {
		return enemy ? x - (foe.x + foe.width) : foe.x - (x + width);
	}

	public boolean reaches(NpcSprite foe) {
		return gap(foe) <= range;
	}

	/** One step of a 40 ms frame towards the other side. */
	public void walk() {
		x += (enemy ? -speed : speed) * 0.04f;
	}

	/** True, with the weapon's sound, when a period has passed since the last strike. */
	public boolean strike(long now) {
		if (now - lastStrikeTime < period) return false;
		lastStrikeTime = now;
		GameActivity.playSound(sound);
		return true;
	}

	/** Takes the damage; true when it kills. */
	public boolean hurt(int damage) {
		hitPoints -= damage;
		return hitPoints <= 0;
	}

	public boolean isEnemy() {
		return enemy;
	}

	public int getDamage() {
		return damage;
	}

	public int getGold() {
		return gold;
	}
}
