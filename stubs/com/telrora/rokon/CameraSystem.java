package com.telrora.rokon;

/**
 * Stand-in for the Rokon engine's camera; the stand-in engine never moves one.
 */
public class CameraSystem {
	private float x, y;

	public float getCurrentpositionX() {
		return x;
	}

	public float getCurrentpositionY() {
		return y;
	}
}
