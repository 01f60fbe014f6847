package com.telrora.rokon;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Stand-in for the Rokon engine's GL drawing helper. It draws nothing; it notes each textured
 * draw of the current frame (texture, tile, x, y, width, height) so that a run can tell what the
 * screen holds.
 */
public class GLHelper {
	public static final ArrayList<String> frame = new ArrayList<String>();

	public static void drawNormal(boolean fill, float red, float green, float blue, float alpha,
			Object blendFunction, FloatBuffer buffer, int type, float x, float y, float width,
			float height, float rotation, boolean rotateAboutPoint, float rotationPivotX,
			float rotationPivotY, boolean border, FloatBuffer borderBuffer, float borderRed,
			float borderGreen, float borderBlue, float borderAlpha, float lineWidth,
			boolean textured, Texture texture, int textureTile, FloatBuffer colourBuffer) {
		if (textured && alpha > 0) {
			frame.add(String.format("%s tile %d at %.0f,%.0f size %.0fx%.0f", texture,
					textureTile, x, y, width, height));
		}
	}
}
