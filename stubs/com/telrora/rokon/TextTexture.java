package com.telrora.rokon;

import android.graphics.Bitmap;

/**
 * Stand-in for the Rokon engine's texture made from a drawn bitmap, such as Font's text.
 */
public class TextTexture extends Texture {
	public final Bitmap bitmap;

	public TextTexture(Bitmap bitmap) {
		super(bitmap);
		this.bitmap = bitmap;
	}
}
