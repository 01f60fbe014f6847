package com.selvavio.hunterville.sprites;

import com.selvavio.hunterville.Textures;
import com.telrora.rokon.CameraSystem;
import com.telrora.rokon.Font;

import javax.microedition.khronos.opengles.GL10;

/**
 * A game element's logo in the upgrade shop, with its name label and its level in digits at the
 * bottom right corner.
 */
public class UpgradeLogoSprite extends NumberSprite {
	private final int type;
	private int level;
	private int digitCount;
	private PureTextSprite nameSprite;
	private final PureTextSprite[] digits = new PureTextSprite[3];

	public UpgradeLogoSprite(float x, float y, float width, float height, int type, Font font) {
		super(x, y, width, height, font);
		this.type = type;
		for (int i = 0; i < digits.length; i++) {
			digits[i] = new PureTextSprite(0, 0, 0, 0);
		}
	}

	public void setNameSprite(PureTextSprite nameSprite) {
		this.nameSprite = nameSprite;
	}

	public void setLevelInfo(int level) {
		this.level = level;
		digitCount = showNumberText(digits, level);
		float right = x + width;
		for (int i = digitCount - 1; i >= 0; i--) {
			right -= digits[i].getWidth();
			digits[i].setXY(right, y + height - digits[i].getHeight());
		}
	}

	/** Shows a new level: its digits and the logo for it. */
	public void updateLevelInfo(int level) {
		setLevelInfo(level);
		setTexture(Textures.getLogo(type, level));
	}

	public int getType() {
		return type;
	}

	public int getLevel() {
		return level;
	}

	@Override
	protected void onDrawNormal(GL10 gl, CameraSystem cameraSystem) {
		super.onDrawNormal(gl, cameraSystem);
		if (nameSprite != null) nameSprite.onDrawNormal(gl, cameraSystem);
		for (int i = 0; i < digitCount; i++) {
			digits[i].onDrawNormal(gl, cameraSystem);
		}
	}
}
