package com.selvavio.hunterville.sprites;

import android.graphics.Paint;

import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.util.MathUtil;
import com.telrora.rokon.Font;
import com.telrora.rokon.GameObject;
import com.telrora.rokon.TextTexture;
import com.telrora.rokon.Texture;

public class NumberSprite extends GameObject {
    protected Font mTextFont;
    // the length of top padding
    protected final float wordPaddingTop = 10 * GameActivity.gameScale;
    /**
     * Digit textures 0-9, built once and indexed by digit value.
     */
    protected TextTexture[] number_texture = new TextTexture[10];

    
    public NumberSprite(float x, float y, float width, float height, Font font) {
        super(x, y, width, height);
        initNumbers(font);
    }
    
    /**
     * Changes the shared font itself: its size, black colour and 2px stroke apply to anyone else
     * using it.
     */
    private void initNumbers(Font font) {
        mTextFont = font;
        mTextFont.setFontSize(GameActivity.fontSize);
        mTextFont.paint.setARGB(255, 0, 0, 0);
        mTextFont.paint.setStyle(Paint.Style.STROKE);
        mTextFont.paint.setStrokeWidth(2f);

        for (int i = 0 ; i < 10; i++) {
            number_texture[i] = mTextFont.createTexture(String.valueOf(i));
        }
    }
    
    /**
     * @param nums the sprites that display the digits
     * @param info the value to display
     * @return the number of digits in info
     */
    int showNumberText(PureTextSprite[] nums, int info) {
        // Fills nums from index digitCount - 1 down to 0, lowest digit first. With info 305 and a
        // digitCount of 3, nums reads 3,0,5. nums needs at least digitCount entries.
        int digitCount = MathUtil.getDigitCount(info);

        int residue = info;
        int index = 0;
        // 0 < length <= digitCount
        for (int length = digitCount; length > 0; length--) {
            index = length - 1;
            PureTextSprite ps = nums[index];
            int cur = residue % 10;
            Texture curTexture = number_texture[cur];
            ps.setTexture(curTexture);
            ps.setSize(curTexture.getWidth(), curTexture.getHeight());
            residue /= 10;
        }
        return digitCount;
    }
}
