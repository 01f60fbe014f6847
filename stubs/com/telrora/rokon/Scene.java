package com.telrora.rokon;

import java.util.ArrayList;

/**
 * Stand-in for the Rokon engine's scene: layers of objects that the engine steps and draws on
 * each frame, and the hooks it calls.
 */
public class Scene {
	public RokonActivity activity;
	private final ArrayList<ArrayList<GameObject>> layers = new ArrayList<ArrayList<GameObject>>();

	public Scene(int layerCount, int[] layerSizes) {
		for (int i = 0; i < layerCount; i++) {
			layers.add(new ArrayList<GameObject>(layerSizes[i]));
		}
	}

	public void add(int layer, GameObject object) {
		object.parent = layers.get(layer);
		object.parent.add(object);
	}

	public void clearLayer(int layer) {
		for (GameObject object : layers.get(layer)) {
			object.parent = null;
		}
		layers.get(layer).clear();
	}

	/** One engine frame: moves, runs the scene's loop, then draws every layer in order. */
	void frame(long now) {
		for (ArrayList<GameObject> layer : layers) {
			for (int i = 0; i < layer.size(); i++) layer.get(i).step(now);
		}
		onGameLoop();
		GLHelper.frame.clear();
		for (ArrayList<GameObject> layer : layers) {
			for (int i = 0; i < layer.size(); i++) layer.get(i).onDrawNormal(null, null);
		}
	}

	public void onGameLoop() {
	}

	public void onKeyDown(int keyCode) {
	}

	public void onKeyUp(int keyCode) {
	}

	public void onPause() {
	}

	public void onReady() {
	}

	public void onResume() {
	}

	public void onSetScene() {
	}
}
