/*
 * Holds an object's position, size, texture tile, colours and rotation. setXY cancels any slide
 * that moveTo started, step (which Scene calls each frame) moves it linearly along that slide, and
 * onDrawNormal hands every field to GLHelper.drawNormal, which here only records textured draws.
 */
package com.telrora.rokon;

import android.os.SystemClock;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Rokon engine's drawable object: position, size, texture tile, colour and
 * rotation, a timed moveTo, and the pressed state of a button (tile 1 while pressed).
 */
public class GameObject {
	protected float x, y, width, height;
	protected Texture texture;
	protected int textureTile;
	protected boolean fill = true, border, rotateAboutPoint, mIsCameraRelative;
	protected float red = 1, green = 1, blue = 1, alpha = 1;
	protected float borderRed, borderGreen, borderBlue, borderAlpha, lineWidth = 1;
	protected float rotation, rotationPivotX, rotationPivotY;
	protected Object blendFunction;
	protected FloatBuffer buffer = Rokon.triangleStripBoxBuffer, colourBuffer;
	ArrayList<GameObject> parent;
	private float fromX, fromY, toX, toY;
	private long moveStart, moveTime;

	public GameObject(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
		moveTime = 0;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
		textureTile = 0;
	}




	public void setTextureTile(int tile) {
		textureTile = tile;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void rotate(float angle) {
		rotation += angle;
	}

	public void setClicked() {
		textureTile = 1;
	}

	public void releaseClicked() {
		textureTile = 0;
	}

	public boolean contains(float x, float y) {
		return x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height;
	}

	/** Slides from the current position to (x, y) over the given milliseconds. */
	public void moveTo(float x, float y, long time) {
		fromX = this.x;
		fromY = this.y;
		toX = x;
		toY = y;
		moveStart = SystemClock.uptimeMillis();
		moveTime = time;
	}

	void step(long now) {
		if (moveTime > 0) {
			float done = Math.min(1f, (now - moveStart) / (float) moveTime);
			x = fromX + (toX - fromX) * done;
			y = fromY + (toY - fromY) * done;
			if (done >= 1f) moveTime = 0;
		}
	}

	public boolean isAdded() {
		return parent != null;
	}

	public void remove() {
		if (parent != null) parent.remove(this);
		parent = null;
	}

	protected void onDrawNormal(GL10 gl, CameraSystem cameraSystem) {
		GLHelper.drawNormal(fill, red, green, blue, alpha, blendFunction, buffer, 5, x, y, width,
				height, rotation, rotateAboutPoint, rotationPivotX, rotationPivotY, border,
				Rokon.lineLoopBoxBuffer, borderRed, borderGreen, borderBlue, borderAlpha,
				lineWidth, texture != null, texture, textureTile, colourBuffer);
	}
}
