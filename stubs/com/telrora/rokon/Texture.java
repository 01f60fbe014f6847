package com.telrora.rokon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Rokon engine's texture: an image under the graphics path in assets, scaled,
 * and cut into equal tiles side by side. Only its size is kept; the renderer draws nothing.
 */
public class Texture {
	protected String name;
	protected int width, height, tileCount = 1;

	public Texture(String path, float scale) {
		this(path, scale, 1);
	}

	public Texture(String path, float scale, int tileCount) {
		name = path;
		this.tileCount = tileCount;
		try (InputStream in = RokonActivity.assets.open(RokonActivity.graphicsPath + path)) {
			Bitmap bmp = BitmapFactory.decodeStream(in);
			width = Math.round(bmp.getWidth() * scale);
			height = Math.round(bmp.getHeight() * scale);
			bmp.recycle();
		} catch (IOException e) {
			throw new IllegalStateException("missing texture " + path, e);
		}
	}

	protected Texture(Bitmap bmp) {
		name = "text " + bmp.getWidth() + "x" + bmp.getHeight();
		width = bmp.getWidth();
		height = bmp.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTileCount() {
		return tileCount;
	}

	public float getTileWidth() {
		return width / (float) tileCount;
	}

	public float getTileHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
