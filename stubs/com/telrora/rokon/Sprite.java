package com.telrora.rokon;

/**
 * Stand-in for the Rokon engine's sprite: a GameObject that a scene shows.
 */
public class Sprite extends GameObject {
	public Sprite(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
