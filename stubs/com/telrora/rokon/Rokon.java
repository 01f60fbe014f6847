package com.telrora.rokon;

import java.nio.FloatBuffer;

/**
 * Stand-in for the Rokon engine's shared vertex buffers of a unit box.
 */
public class Rokon {
	public static final FloatBuffer triangleStripBoxBuffer = FloatBuffer.wrap(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
	public static final FloatBuffer lineLoopBoxBuffer = FloatBuffer.wrap(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });
}
