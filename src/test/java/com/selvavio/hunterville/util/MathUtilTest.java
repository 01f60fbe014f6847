/*
 * Pins the expected results of MathUtil's degree-based trigonometry and its digit count. sin and
 * cos are checked for angles of each sign and outside 0 to 360, and asin reads the nearest table
 * entry, with NaN outside -1 to 1. atan2 must give 0 to 360 in all quadrants, and getDigitCount is
 * checked for zero, large and negative values.
 */
package com.selvavio.hunterville.util;

import static com.selvavio.hunterville.util.MathUtil.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MathUtilTest {
	/**
	 * E suits values read from tables; DEG allows half a degree for atan2 off the axes.
	 */
	private static final float E = 1e-3f, DEG = 0.5f;

	@Test
	public void sinAndCosUseTableWithWrapAndSign() {
		assertEquals(0.5f, sin(30), E);
		// 30.4 must match the exact sine to 1e-4. sin 30 is 0.5 and sin 30.4 is about 0.5060, so
		// rounding to the whole degree would fail.
		assertEquals((float) Math.sin(Math.toRadians(30.4)), sin(30.4f), 1e-4f);
		assertEquals(0.5f, sin(150), E);
		assertEquals(-0.5f, sin(210), E);
		assertEquals(-0.5f, sin(330), E);
		assertEquals(-0.5f, sin(-30), E);
		assertEquals(0.5f, sin(390), E);
		// -750 is -720 - 30, so the result is sin(-30) = -0.5.
		assertEquals(-0.5f, sin(-750), E);
		assertEquals(0.5f, cos(60), E);
		assertEquals(-0.5f, cos(-120), E);
	}

	@Test
	public void asinReadsNearestEntryAndRejectsOutOfRange() {
		assertEquals(30f, asin(0.5f), E);
		// 0.504 reads the 0.50 entry, no interpolation (exact: 30.27)
		assertEquals(30f, asin(0.504f), E);
		assertEquals(-30f, asin(-0.5f), E);
		assertTrue(Float.isNaN(asin(1.01f)));
		assertTrue(Float.isNaN(asin(-2f)));
	}

	@Test
	public void atan2GivesDegreesInAllQuadrantsAndOnAxes() {
		assertEquals(45f, atan2(1, 1), DEG);
		// Arguments are (y, x): y 1 with x -1 lies in the second quadrant, 135.
		assertEquals(135f, atan2(1, -1), DEG);
		assertEquals(225f, atan2(-1, -1), DEG);
		assertEquals(315f, atan2(-1, 1), DEG);
		assertEquals(90f, atan2(2, 0), E);
		assertEquals(270f, atan2(-2, 0), E);
		assertEquals(0f, atan2(0, 3), E);
		assertEquals(180f, atan2(0, -3), E);
		// With both parts at 1e-7 the exact angle is 135, yet 90 is expected, so an x this small
		// is handled as lying on the y axis.
		assertEquals(90f, atan2(1e-7f, -1e-7f), E);
	}

	@Test
	public void getDigitCountCountsDigits() {
		assertEquals(1, getDigitCount(0));
		assertEquals(2, getDigitCount(10));
		assertEquals(4, getDigitCount(1234));
		assertEquals(10, getDigitCount(Integer.MAX_VALUE));
		// -500 gives 1, the same as 0.
		assertEquals(1, getDigitCount(-500));
	}
}
