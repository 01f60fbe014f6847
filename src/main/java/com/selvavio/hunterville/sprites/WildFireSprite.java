/*
 * Animates a line of fire as a list of tile-sized segments driven by onRun timestamps. For
 * FIRE_BURNING_PERIOD ms after construction, checkSpreading grows the list outward from the
 * sprite's centre while isSpreading finds it narrower than the sprite, and every segment flickers
 * between the FLAME tiles. Afterwards the leftmost segment plays through its tiles and is dropped,
 * moving x and width inward, while segments behind it switch to extinguishing. onDrawNormal draws
 * the remaining segments, and isFireExtinguished reports when none are left.
 */
package com.selvavio.hunterville.sprites;

import android.os.SystemClock;

import com.selvavio.hunterville.GameRunnable;
import com.selvavio.hunterville.Textures;
import com.selvavio.hunterville.activity.GameActivity;
import com.telrora.rokon.CameraSystem;
import com.telrora.rokon.GLHelper;
import com.telrora.rokon.Rokon;
import com.telrora.rokon.Sprite;
import com.telrora.rokon.Texture;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A fire line that spreads in tile-sized segments across the sprite's width, burns for
 * FIRE_BURNING_PERIOD, then goes out starting from the leftmost segment.
 */
public class WildFireSprite extends Sprite implements GameRunnable {

    /**
     * Segments in left-to-right order: checkSpreading inserts left growth at index 0 and right
     * growth at the end, so index 0 is the one that burns out next.
     */
    private ArrayList<AnimationInfo> wildfires =
    	new ArrayList<AnimationInfo>();
    /**
     * Taken from SystemClock.uptimeMillis at construction, so the ms passed to onRun must come
     * from the same clock for the burning period to be measured from here.
     */
    private long animationStartTime = SystemClock.uptimeMillis();
    private final int damage;
    // 燃烧的时间，为6秒
    private static final int FIRE_BURNING_PERIOD = 6000;
    // 火熄灭时的换帧间隔，为120毫秒
    private static final int FIRE_EXTINGUISH_PERIOD = 120;
    // 火蔓延的间隔，为240毫秒
    private static final int FIRE_SPREAD_PERIOD = 240;
    // 80毫秒换一次帧
    private static final int FIRE_ANIMATION_TIME = 80;

    /**
     * Starts at 0, so the first onRun call normally spreads at once and places the centre segment.
     */
    private long lastSpreadTime;

    private static final int STATUS_BURNING = 1;
    private static final int STATUS_EXTINGUISH = 2;
    private static final int STATUS_DISAPPEAR = 3;

    /**
     * Tiles cycled while a segment burns; higher tile indices are reached only by the extinguish
     * steps.
     */
    private static final int[] FLAME = new int[] { 0, 1 };

    private static final class AnimationInfo {
        Texture texture;
        float x;
        float y;
        float width;
        float height;
        int textureTile;
        long lastAnimationTime;
        int status;
    }

    public WildFireSprite(float x, float y, float width, float height,
                          int damage) {
        super(x, y, width, height);
        this.damage = damage;
    }

    public int getDamage() {
        return damage;
    }

    @Override
    public void onRun(long ms) {
        if (ms - animationStartTime < FIRE_BURNING_PERIOD) {
            // 检查一下是否能够蔓延
            if(ms - lastSpreadTime > FIRE_SPREAD_PERIOD && isSpreading()) {
                checkSpreading(ms);

                // Reset only when a spread ran, and each spread adds at most one segment per side,
                // so growth is paced at one step per FIRE_SPREAD_PERIOD.
                lastSpreadTime = ms;
            }

            for(int i = 0; i < wildfires.size(); i++) {
                AnimationInfo anim = wildfires.get(i);
                // 多少毫秒换一次帧
                if(ms - anim.lastAnimationTime > FIRE_ANIMATION_TIME) {
                    doFireBurningAnimation(anim);

                    anim.lastAnimationTime = ms;
                }
            }

        } else if(wildfires.size() > 0){
            // 最外层的火要直接熄灭
            AnimationInfo anim = wildfires.get(0);
            // Only the leftmost segment advances on this timer; reaching getTileCount means its
            // last frame has shown, so it is dropped.
            if(ms - anim.lastAnimationTime > FIRE_EXTINGUISH_PERIOD) {
                anim.textureTile++;
                anim.lastAnimationTime = ms;
                if (anim.textureTile == anim.texture.getTileCount()) {
                    wildfires.remove(0);
                    // 如果还有火，将精灵的左端右移到被移除的火之后，并缩小宽度
                    if(wildfires.size() > 0) {
                        x = anim.x + anim.width;
                        width -= anim.width;
                    }
                }

                // Marks as many segments from the left as the first segment's tile index, so the
                // burn-out front moves right as that animation advances: at tile 3, segments 0 to
                // 2 become extinguishing.
                for (int i = 0; i < wildfires.size() && i < anim.textureTile; i++) {
                    AnimationInfo an = wildfires.get(i);
                    an.status = STATUS_EXTINGUISH;
                }
            }

            int i;
            for (i = 0; i < wildfires.size(); i++) {
                AnimationInfo an = wildfires.get(i);
                // Extinguishing segments advance one tile on every onRun call, not on a timer, and
                // stop on the last tile, staying visible until they reach the front and are
                // removed.
                if(an.status == STATUS_EXTINGUISH && (an.textureTile + 1) < an.texture.getTileCount()) {
                    an.textureTile++;
                }
            }

            // the first segment goes out on its own timer; the others burn on
            for (i = 1; i < wildfires.size(); i++) {
                AnimationInfo anim2 = wildfires.get(i);
                if(anim2.status == STATUS_BURNING && ms - anim2.lastAnimationTime > FIRE_ANIMATION_TIME) {
                    doFireBurningAnimation(anim2);

                    anim2.lastAnimationTime = ms;
                }
            }

        }
    }

    /**
     * Steps to the next FLAME entry, so a burning segment alternates tiles 0 and 1.
     */
    private void doFireBurningAnimation(AnimationInfo anim) {
        int t = anim.textureTile;
        t=(t + 1) % FLAME.length;
        anim.textureTile = FLAME[t];
    }

    private boolean isSpreading() {
        if (wildfires == null) {
            return false;
        } else if(wildfires.size() <= 0) {
            return true;
        }
        AnimationInfo first = wildfires.get(0);
        AnimationInfo last = wildfires.get(wildfires.size() - 1);

        // Span from the first segment's left edge to the last one's right edge; spreading
        // continues while it is narrower than the sprite, and an empty list counts as spreading so
        // the first segment gets placed.
        float w = last.x + last.width - first.x;

        return w < width;
    }

    private void checkSpreading(long ms) {
        Texture fire = Textures.effect_fireline;
        // 如果当中没有火，直接在起点放上一个就ok了
        if(wildfires.size() <= 0) {
            // Centres one tile on the sprite: x 100, width 300 and a 64-wide tile give x3 = 100 -
            // 32 + 150 = 218.
            float x3 = x - fire.getTileWidth()/2 + width/2;
            AnimationInfo animation = makeFire(x3, ms);
            wildfires.add(animation);
        } else {
            // 检查前面是否蔓延一格
            AnimationInfo first = wildfires.get(0);
            if(first.x > x) {
                // One tile left of the first segment, overlapping it by 6 scaled pixels: first.x
                // 218, tile 64 and widthScale 1 give 160, which may extend past the sprite's left
                // edge.
                float x1 = first.x - fire.getTileWidth()
                        + 6.f * GameActivity.widthScale ;
                AnimationInfo an1 = makeFire(x1, ms);

                wildfires.add(0, an1);
            }

            // 检查后面是否蔓延一格
            AnimationInfo last = wildfires.get(wildfires.size()-1);
            // Mirror of the left step: last.x 218 gives a new segment at 218 + 64 - 6 = 276, added
            // while the last right edge is short of x + width.
            if(last.x + last.width < x + width) {
                float x2 = last.x + fire.getTileWidth()
                        - 6.f * GameActivity.widthScale;
                AnimationInfo an2 = makeFire(x2, ms);

                wildfires.add(an2);
            }
        }
    }



    /**
     * Builds a burning segment at the given left edge on the sprite's current y, sized to one fire
     * tile, with its frame timer starting at ms.
     */
    private AnimationInfo makeFire(float x, long ms) {
        Texture fire = Textures.effect_fireline;
        AnimationInfo animation = new AnimationInfo();
        animation.texture = fire;
        animation.textureTile = 0;
        animation.lastAnimationTime = ms;
        animation.x = x;
        animation.y = y;
        animation.height = fire.getTileHeight();
        animation.width = fire.getTileWidth();
        animation.status = STATUS_BURNING;

        return animation;
    }

    public boolean isFireExtinguished() {
        int i = 0;
        for (; i < wildfires.size();) {
            if (wildfires.get(i) != null && wildfires.get(i).texture != null) {
                break;
            }
            i++;
        }

        // True only when no segment with a texture remains; makeFire always sets one, so this
        // means the list is empty, which also holds before the first onRun call.
        return i == wildfires.size();
    }

    @Override
    public void onDrawNormal(GL10 gl, CameraSystem camera) {
        // Segment positions are world coordinates; the camera's current position is subtracted to
        // place them on screen, and without a camera they are drawn unshifted.
        float dx = 0;
        float dy = 0;
        if(camera != null) {
            dx = camera.getCurrentpositionX();
            dy = camera.getCurrentpositionY();
        }

        for(int i = 0; i < wildfires.size(); i++) {
            AnimationInfo anim = wildfires.get(i);
            if(anim.texture != null) {
                GLHelper.drawNormal(true, 0.8f, 1f, 1f, 0.5f, null,
                        Rokon.triangleStripBoxBuffer, 5, anim.x - dx,
                        anim.y - dy, anim.width,
                        anim.height, 0.0f, false, 0.0f, 0.0f, false,
                        Rokon.lineLoopBoxBuffer, 0f, 0f, 0f, 0f, 0f, anim.texture != null,
                        anim.texture, anim.textureTile, null);
            }
        }
    }
}
