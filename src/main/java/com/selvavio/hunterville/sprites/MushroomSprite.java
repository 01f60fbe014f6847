/*
 * Plays a mushroom animation once, moving one tile forward whenever more than 90 ms have passed
 * between onRun times and stopping on the last tile, and carries a fixed damage value. Callers can
 * poll isStrikeFrame to learn when tile 6 shows and isEnd to learn that the last tile is reached.
 */
package com.selvavio.hunterville.sprites;

import android.os.SystemClock;

import com.selvavio.hunterville.GameRunnable;
import com.telrora.rokon.Sprite;

/**
 * <p>Purpose:</p>
 * the mushroom
 */
public class MushroomSprite extends Sprite implements GameRunnable {
    private static final int ANIMATION_FRAME_PERIOD = 90;

    /**
     * Starts at construction, so the first tile step comes more than 90 ms after creation.
     */
    private long lastFrameTime = SystemClock.uptimeMillis();

    private final int damage;

    public MushroomSprite(float x, float y, float width, float height, int damage) {
        super(x, y, width, height);
        this.damage = damage;
    }

    /**
     * @return the damage
     */
    public int getDamage() {
        return damage;
    }

    /**
     * 
     * @return true if the animation is complete
     */
    public boolean isEnd() {
        return ((textureTile + 1) == texture.getTileCount());
    }

    private void animateNextTile() {
        if (textureTile + 1 < texture.getTileCount()) {
            textureTile++;
        }
    }
    
    public boolean isStrikeFrame() {
        return textureTile == 6;
    }

    @Override
    public void onRun(long now) {
        //animation
        if (now - lastFrameTime > ANIMATION_FRAME_PERIOD) {
            lastFrameTime = now;
            animateNextTile();
        }
    }
}
