/*
 * Draws a text texture with an optional background behind it, either centred on the text or placed
 * using paddings. onDrawNormal paints the background first so the text lies over it, then draws
 * the text through Sprite's own drawing when centred, or at x plus paddingLeft otherwise.
 * setBackgroundSize gives the background its size, and setPaddingLeft switches the sprite from
 * centred to padded layout.
 */
package com.selvavio.hunterville.sprites;

import com.telrora.rokon.CameraSystem;
import com.telrora.rokon.GLHelper;
import com.telrora.rokon.Rokon;
import com.telrora.rokon.Sprite;
import com.telrora.rokon.Texture;

import javax.microedition.khronos.opengles.GL10;

public class PureTextSprite extends Sprite {

    protected float paddingLeft = 0;
    /**
     * Distance the background is raised above the text in padded layout.
     */
    protected float paddingTop;
    /**
     * Zero until setBackgroundSize sets it, and then never smaller than the sprite's own size.
     */
    protected float backgroundWidth;
    protected float backgroundHeight;
    protected Texture background;
    /**
     * True until setPaddingLeft is called; nothing here sets it back.
     */
    protected boolean isCenter = true;

    public PureTextSprite(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public void setBackground(Texture background) {
        this.background = background;
    }

    public void setBackgroundSize(float w, float h) {
        // Keeps the background at least as large as the text sprite; asking for width 30 on a
        // sprite 40 wide gives 40.
        this.backgroundWidth = w > width ? w : width;
        this.backgroundHeight = h > height ? h : height;
    }

    /**
     * @return the backgroundWidth
     */
    public float getBackgroundWidth() {
        return backgroundWidth;
    }

    /**
     * @return the backgroundHeight
     */
    public float getBackgroundHeight() {
        return backgroundHeight;
    }

    /**
     * Sets both paddings despite the name, and turns centring off.
     */
    public void setPaddingLeft(float paddingLeft, float paddingTop) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.isCenter = false;
    }

    @Override
    protected void onDrawNormal(GL10 gl, CameraSystem cameraSystem) {
        if (background != null) {
            float tx = 0;
            float ty = 0;
            if (isCenter) {
                // Centres the background on the text: with width 40 and backgroundWidth 60, tx is
                // x minus 10.
                tx = x - (backgroundWidth - width) / 2;
                ty = y - (backgroundHeight - height) / 2;
            }
            else {
                // Padded layout puts the background's left edge at x and lifts it by paddingTop,
                // while the text is shifted right by paddingLeft.
                tx = x;
                ty = y - paddingTop;
            }

            if (cameraSystem != null && mIsCameraRelative) {
                GLHelper.drawNormal(fill, red, green, blue, alpha,
                        blendFunction, buffer, 5,
                        tx - cameraSystem.getCurrentpositionX(),
                        ty - cameraSystem.getCurrentpositionY(), backgroundWidth, backgroundHeight,
                        rotation, rotateAboutPoint, rotationPivotX, rotationPivotY, border,
                        Rokon.lineLoopBoxBuffer, borderRed, borderGreen,
                        borderBlue, borderAlpha, lineWidth, background != null, background,
                        0, colourBuffer);
            }
            else {
                GLHelper.drawNormal(fill, red, green, blue, alpha,
                        blendFunction, buffer, 5, tx, ty, backgroundWidth, backgroundHeight, rotation,
                        rotateAboutPoint, rotationPivotX, rotationPivotY, border,
                        Rokon.lineLoopBoxBuffer, borderRed, borderGreen,
                        borderBlue, borderAlpha, lineWidth, background != null, background,
                        0, colourBuffer);
            }
        }

        // The text is drawn after the background so it appears on top.
        if (isCenter) {
            super.onDrawNormal(gl, cameraSystem);
        }
        else {// padding in left

            if (cameraSystem != null && mIsCameraRelative) {
                // Draws tile 0 of the text texture, shifted by paddingLeft and by the camera
                // position.
                GLHelper.drawNormal(fill, red, green, blue, alpha,
                        blendFunction, buffer, 5,
                        x + paddingLeft - cameraSystem.getCurrentpositionX(),
                        y - cameraSystem.getCurrentpositionY(), width, height,
                        rotation, rotateAboutPoint, rotationPivotX, rotationPivotY, border,
                        Rokon.lineLoopBoxBuffer, borderRed, borderGreen,
                        borderBlue, borderAlpha, lineWidth, texture != null, texture,
                        0, colourBuffer);
            }
            else {
                GLHelper.drawNormal(fill, red, green, blue, alpha,
                        blendFunction, buffer, 5, x + paddingLeft, y, width, height,
                        rotation, rotateAboutPoint, rotationPivotX, rotationPivotY,
                        border, Rokon.lineLoopBoxBuffer, borderRed,
                        borderGreen, borderBlue, borderAlpha, lineWidth,
                        texture != null, texture, 0, colourBuffer);
            }
        }

    }
}
