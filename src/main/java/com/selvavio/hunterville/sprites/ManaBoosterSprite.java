/*
 * Runs a mana generator sprite that adds one mana to a shared ResourceManager each time its cool
 * time passes, and lets the player spend half the mana capacity to level it up. The constructor
 * sizes the sprite from its texture and lays out the fire and wood parts. setupManaBooster then
 * supplies the ResourceManager and builds the level label, and reset starts the timer; onRun,
 * onSingleTapUp and lossMana all read the ResourceManager, so setupManaBooster must run before
 * them. onRun updates the boiling state, glow alpha and fire frame, which onDrawNormal paints as
 * stacked layers offset by the latest onShake values.
 */
package com.selvavio.hunterville.sprites;

import android.graphics.Typeface;
import android.os.SystemClock;

import com.selvavio.hunterville.GameRunnable;
import com.selvavio.hunterville.RelativeRectF;
import com.selvavio.hunterville.Shakable;
import com.selvavio.hunterville.Textures;
import com.selvavio.hunterville.Upgradable;
import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.constants.SoundConstants;
import com.selvavio.hunterville.preference.GamePreference;
import com.selvavio.hunterville.rule.GameRule;
import com.selvavio.hunterville.scene.ResourceManager;
import com.telrora.rokon.CameraSystem;
import com.telrora.rokon.Font;
import com.telrora.rokon.GLHelper;
import com.telrora.rokon.GameObject;
import com.telrora.rokon.Rokon;
import com.telrora.rokon.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * <p>Purpose:</p>
 * a mana booster
 */
public class ManaBoosterSprite extends GameObject implements Shakable,
        Upgradable, GameRunnable {
    /**
     * Order of fire tiles; fireTextureTile indexes this array, so the tiles shown go 0, 1, 2, 1
     * and then repeat, never past tile 2.
     */
    private static final int[] FIRE_ANIMATION_FRAME = new int[] { 0, 1, 2, 1 };
    /**
     * Minimum milliseconds between fire steps; a step is only tried during a mana tick, so the
     * fire advances at most once per tick.
     */
    private static final int FIRE_ANIMATION_PERIOD = 60;

    /**
     * Holds the mana pool and capacity; null until setupManaBooster runs.
     */
    private ResourceManager resource;

    /**
     * Offset from onShake, added to every drawn layer but not used by contains.
     */
    private float shakeX;
    private float shakeY;

    /** end of mana cool time */
    private long lastManaIncreaseTime;

    /**
     * Milliseconds between mana ticks; each upgrade scales it to nine tenths with integer
     * division, so 1000 becomes 900, then 810.
     */
    private long manaCoolTime;

    /**
     * Glow overlay drawn over the body using the same texture, tile 2, at manaTransparentAlpha.
     */
    private Texture manaTransparentTexture;

    /**
     * Opacity of the glow: 0 when not boiling, pulsing between about 0.2 and 1 while boiling.
     */
    private float manaTransparentAlpha;

    /** true => mana booster need upgrade */
    private boolean boiling;

    /**
     * Direction of the glow pulse, +1 rising and -1 falling; each onRun moves the alpha 0.1 that
     * way.
     */
    private int apertureGrowth;

    /**
     * Current level, 1 after reset; upgrades stop at 6.
     */
    private int level;

    private Texture fireTexture;

    /**
     * Index into FIRE_ANIMATION_FRAME, not a texture tile itself.
     */
    private int fireTextureTile;

    private int manaTransparentTile;

    /**
     * Offset of the fire from the sprite's top-left corner, added to getX() and getY() when
     * drawing.
     */
    private RelativeRectF firePosition = new RelativeRectF();

    private long lastFireAnimationTime;

    private Texture woodTexture;

    /**
     * Offset of the wood from the sprite's corner, used like firePosition.
     */
    private RelativeRectF woodPosition = new RelativeRectF();

    private Texture manaLevelTexture;

    /**
     * Absolute position of the level label, set once in setupManaBooster, so unlike fire and wood
     * it does not follow later changes to x or y.
     */
    private RelativeRectF manaLevelPosition = new RelativeRectF();

    /**
     * Separate font for the level label, sized 18 scaled by GameActivity.gameScale.
     */
    private Font mLittleFont;

    public ManaBoosterSprite(float x, float y, Typeface ttf, long coolTime) {
        // Takes its size from one tile of the booster texture, so init can centre the fire and
        // wood inside it.
        super(x, y, Textures.game_mana_booster.getTileWidth(),
                Textures.game_mana_booster.getTileHeight());

        this.manaCoolTime = coolTime;
        shakeY = 0;
        shakeX = 0;

        mLittleFont = new Font(ttf);
        mLittleFont.setFontSize(18.0F * GameActivity.gameScale);

        init();
    }

    private void init() {
        // Tile 0 is the idle body and tile 1 the boiling body.
        texture = Textures.game_mana_booster;
        textureTile = 0;

        manaTransparentTexture = texture;
        manaTransparentTile = 2;
        manaTransparentAlpha = 0;

        fireTexture = Textures.game_mana_booster_fire;
        fireTextureTile = 0;
        // Centres the fire horizontally and rests its bottom edge on the sprite's bottom edge.
        firePosition.x = (width / 2 - (fireTexture.getTileWidth()) / 2);
        firePosition.y = (height - fireTexture.getTileHeight());
        firePosition.width = fireTexture.getTileWidth();
        firePosition.height = fireTexture.getTileHeight();

        woodTexture = Textures.game_mana_booster_wood;
        woodPosition.x = (width / 2 - (woodTexture.getTileWidth()) / 2);
        // Places the wood's top edge half its height above the sprite's bottom, raised 5 scaled
        // units, so the wood straddles the bottom edge.
        woodPosition.y = (height - woodTexture.getTileHeight() / 2 - (5 * GameActivity.heightScale));
        woodPosition.width = woodTexture.getTileWidth();
        woodPosition.height = woodTexture.getTileHeight();
    }

    public void setupManaBooster(ResourceManager resource) {
        this.resource = resource;

        // The label shows the mana needed for the next upgrade, half the capacity; with capacity
        // 20 it reads Lv:1 Next:10.
        manaLevelTexture = mLittleFont.createTexture("Lv:"+"1"+" Next:"+resource.getManaCapacity()/2);
        manaLevelPosition.x = x + width / 2 - manaLevelTexture.getWidth() / 2;
        // Centres the label below the sprite, half a text height under its bottom edge.
        manaLevelPosition.y = y + height + mLittleFont.paint.getTextSize() / 2;
        manaLevelPosition.width = manaLevelTexture.getWidth();
        manaLevelPosition.height = manaLevelTexture.getHeight();
    }

    public void reset(GamePreference pref) {
        // Restarts the mana timer from now; the cool time, glow, body tile and label are left as
        // they are.
        lastManaIncreaseTime = SystemClock.uptimeMillis();
        boiling = false;
        apertureGrowth = 0;
        level = 1;

    }

    @Override
    public void onRun(long current) {
        // 光圈逻辑
        if (boiling) {
            // Starting from 1 and falling, alpha goes 0.9, 0.8 and so on until it drops below 0.3,
            // then climbs by 0.1 back to 1, and repeats.
            if (manaTransparentAlpha < 0.3f) {
                apertureGrowth = 1;
            }
            if (manaTransparentAlpha >= 1) {
                apertureGrowth = -1;
            }

            manaTransparentAlpha += (apertureGrowth * 0.1f);
        }

        // A tick happens once manaCoolTime ms have passed since the last one; one call adds at
        // most one mana even if several periods have passed.
        if (current - lastManaIncreaseTime >= manaCoolTime) {
            resource.addMana(1);

            // Clamping before the boiling test keeps mana from exceeding the capacity.
            if (resource.getMana() > resource.getManaCapacity()) {
                resource.setMana(resource.getManaCapacity());
            }

            // Boiling starts at half capacity: with capacity 20, mana of 10 or more boils and 9
            // stops it.
            if (resource.getMana() >= (resource.getManaCapacity() >> 1)) {
                // Only the switch into boiling restarts the glow at full alpha, so a running pulse
                // is not reset on each tick.
                if (!boiling) {
                    boiling = true;
                    textureTile = 1;
                    manaTransparentAlpha = 1;
                    apertureGrowth = -1;
                }
            }
            else {
                boiling = false;
                manaTransparentAlpha = 0;
                textureTile = 0;
            }

            // Mana pushed below zero by lossMana is raised to 0 only here, after the boiling test.
            if (resource.getMana() < 0) {
                resource.setMana(0);
            }

            // The timer restarts at this call's time rather than at the missed deadline, so a late
            // call also delays later ticks.
            lastManaIncreaseTime = current;

            // The fire step needs both a mana tick and 60 ms since the last step.
            if (lastFireAnimationTime + FIRE_ANIMATION_PERIOD < current) {
                dealFireAnimation();
                lastFireAnimationTime = current;
            }
        }
    }

    /**
     * Wraps over the fire's frame order.
     */
    private void dealFireAnimation() {
        // Wraps 0 to 3 so the value stays a valid index into FIRE_ANIMATION_FRAME.
        fireTextureTile = (fireTextureTile + 1) % FIRE_ANIMATION_FRAME.length;
    }

    public void onSingleTapUp() {
        // An upgrade needs the boiling state, a level below 6 and at least half the capacity in
        // mana.
        if (boiling && (level < 6) && resource.getMana() >= (resource.getManaCapacity() / 2)) {
            level++;
            // Each upgrade makes mana ticks 10 percent faster.
            manaCoolTime = manaCoolTime * 9 / 10;
            // Spends half the old capacity before the new capacity is computed from that old
            // value.
            resource.addMana(resource.getManaCapacity() / 2 * -1);
            resource.setManaCapacity(GameRule.getManaCapacityNextLevel(resource.getManaCapacity()));
            boiling = false;
            manaTransparentAlpha = 0;
            textureTile = 0;

            // At level 6 the label shows the max level text, because no further upgrade is
            // accepted.
            if (level < 6) manaLevelTexture = mLittleFont.createTexture("Lv " + level+" Next:" + resource.getManaCapacity() / 2);
            else manaLevelTexture = mLittleFont.createTexture("Lv 6 Max Level");

            GameActivity.playSound(SoundConstants.sound_upgrade_mana);
        }
    }

    @Override
    protected void onDrawNormal(GL10 gl, CameraSystem cameraSystem) {

        // With a camera, every layer is shifted by the camera position; otherwise positions are
        // used as they are.
        if (cameraSystem != null && mIsCameraRelative) {
            // Layers are drawn in order body, glow, fire, wood, label, each later one painting
            // over the earlier.
            GLHelper.drawNormal(fill, red, green, blue, alpha,
                    blendFunction, buffer, 5,
                    getX() + shakeX - cameraSystem.getCurrentpositionX(),
                    getY() + shakeY - cameraSystem.getCurrentpositionY(), width,
                    height, rotation, rotateAboutPoint,
                    rotationPivotX, rotationPivotY, border,
                    Rokon.lineLoopBoxBuffer, borderRed,
                    borderGreen, borderBlue, borderAlpha, lineWidth,
                    texture != null, texture, textureTile,
                    colourBuffer);

            // drawTransparentMana
            GLHelper.drawNormal(fill, red, green, blue,
                    manaTransparentAlpha, blendFunction, buffer, 5,
                    getX() + shakeX - cameraSystem.getCurrentpositionX(),
                    getY() + shakeY - cameraSystem.getCurrentpositionY(), width,
                    height, rotation, rotateAboutPoint,
                    rotationPivotX, rotationPivotY, border,
                    Rokon.lineLoopBoxBuffer, borderRed,
                    borderGreen, borderBlue, borderAlpha, lineWidth,
                    manaTransparentTexture != null,
                    manaTransparentTexture, manaTransparentTile,
                    colourBuffer);

            // drawFire
            GLHelper.drawNormal(fill, red, green, blue, 1f, blendFunction,
                    buffer, 5, getX()
                            + firePosition.x + shakeX - cameraSystem.getCurrentpositionX(),
                    getY() + shakeY
                            + firePosition.y - cameraSystem.getCurrentpositionY(), firePosition.width,
                    firePosition.height, rotation, rotateAboutPoint,
                    rotationPivotX, rotationPivotY, border,
                    Rokon.lineLoopBoxBuffer, borderRed, borderGreen,
                    borderBlue, borderAlpha, lineWidth,
                    fireTexture != null, fireTexture,
                    FIRE_ANIMATION_FRAME[fireTextureTile], colourBuffer);

            // draw wood
            GLHelper.drawNormal(fill, red, green, blue, 1f, blendFunction,
                    buffer, 5, getX()
                            + woodPosition.x + shakeX - cameraSystem.getCurrentpositionX(),
                    getY() + shakeY
                            + woodPosition.y - cameraSystem.getCurrentpositionY(), woodPosition.width, woodPosition.height, rotation,
                    rotateAboutPoint, rotationPivotX, rotationPivotY,
                    border, Rokon.lineLoopBoxBuffer, borderRed,
                    borderGreen, borderBlue, borderAlpha, lineWidth,
                    woodTexture != null, woodTexture,
                    0, colourBuffer);

            // The label uses its absolute position without getX() or getY(), but still moves with
            // the shake offset.
            GLHelper.drawNormal(fill, red, green, blue, 1f, blendFunction,
                    buffer, 5, manaLevelPosition.x + shakeX - cameraSystem.getCurrentpositionX(),
                    manaLevelPosition.y + shakeY - cameraSystem.getCurrentpositionY(), manaLevelPosition.width, manaLevelPosition.height, rotation,
                    rotateAboutPoint, rotationPivotX, rotationPivotY,
                    border, Rokon.lineLoopBoxBuffer, borderRed,
                    borderGreen, borderBlue, borderAlpha, lineWidth,
                    manaLevelTexture != null, manaLevelTexture,
                    0, colourBuffer);
        }
        else {
            // Same layers and order as above, without the camera shift.
            GLHelper.drawNormal(fill, red, green, blue, alpha,
                    blendFunction, buffer, 5,
                    getX() + shakeX,
                    getY() + shakeY, width,
                    height, rotation, rotateAboutPoint,
                    rotationPivotX, rotationPivotY, border,
                    Rokon.lineLoopBoxBuffer, borderRed,
                    borderGreen, borderBlue, borderAlpha, lineWidth,
                    texture != null, texture, textureTile,
                    colourBuffer);

            // drawTransparentMana
            GLHelper.drawNormal(fill, red, green, blue,
                    manaTransparentAlpha, blendFunction, buffer, 5,
                    getX() + shakeX,
                    getY() + shakeY, width,
                    height, rotation, rotateAboutPoint,
                    rotationPivotX, rotationPivotY, border,
                    Rokon.lineLoopBoxBuffer, borderRed,
                    borderGreen, borderBlue, borderAlpha, lineWidth,
                    manaTransparentTexture != null, manaTransparentTexture,
                    manaTransparentTile, colourBuffer);

            // drawFire
            GLHelper.drawNormal(fill, red, green, blue, 1f, blendFunction,
                    buffer, 5, getX() + shakeX
                            + firePosition.x,
                    getY() + shakeY
                            + firePosition.y, firePosition.width,
                    firePosition.height, rotation, rotateAboutPoint,
                    rotationPivotX, rotationPivotY, border,
                    Rokon.lineLoopBoxBuffer, borderRed, borderGreen,
                    borderBlue, borderAlpha, lineWidth,
                    fireTexture != null, fireTexture,
                    FIRE_ANIMATION_FRAME[fireTextureTile], colourBuffer);

            // draw wood
            GLHelper.drawNormal(fill, red, green, blue, 1f, blendFunction,
                    buffer, 5, getX() + shakeX
                            + woodPosition.x,
                    getY() + shakeY
                            + woodPosition.y, woodPosition.width, woodPosition.height, rotation,
                    rotateAboutPoint, rotationPivotX, rotationPivotY,
                    border, Rokon.lineLoopBoxBuffer, borderRed,
                    borderGreen, borderBlue, borderAlpha, lineWidth,
                    woodTexture != null, woodTexture, 0,
                    colourBuffer);

            GLHelper.drawNormal(fill, red, green, blue, 1f, blendFunction,
                    buffer, 5, manaLevelPosition.x + shakeX, manaLevelPosition.y + shakeY, manaLevelPosition.width, manaLevelPosition.height, rotation,
                    rotateAboutPoint, rotationPivotX, rotationPivotY,
                    border, Rokon.lineLoopBoxBuffer, borderRed,
                    borderGreen, borderBlue, borderAlpha, lineWidth,
                    manaLevelTexture != null, manaLevelTexture,
                    0, colourBuffer);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // Strict comparisons leave out points on the edges, and the shake offset is ignored, so
        // the tap area stays at the unshaken position.
        return (this.x < x && (this.x + width) > x
                && this.y < y && (this.y + height) > y);
    }

    public void lossMana(int price) {
        // Nothing stops mana going below zero here; the next mana tick in onRun raises it back to
        // 0.
        resource.addMana(-price);
    }

    @Override
    public void onShake(float x, float y) {
        // These values stay in effect for drawing until the next onShake call.
        shakeX = x;
        shakeY = y;
    }

    @Override
    public void onUpgrade(GamePreference pref) {

    }
}
