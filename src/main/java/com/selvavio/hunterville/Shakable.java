/*
 * Declares a callback that receives two floats, x and y, on a shake.
 */
package com.selvavio.hunterville;

public interface Shakable {
	public void onShake(float x, float y);
}
