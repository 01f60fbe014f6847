package com.selvavio.hunterville;

/**
 * A rectangle whose position is relative to the object that owns it.
 */
public class RelativeRectF {
	public float x;
	public float y;
	public float width;
	public float height;
}
