/*
 * Checks VibratorManager against Robolectric's shadow of the application vibrator: a plain vibrate
 * lasts 20 ms, vibrate(500) lasts 500 ms, and cancel stops it.
 */
package com.selvavio.hunterville.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibratorManagerTest {
	@Test
	public void vibratesDefaultAndGivenTimeAndCancels() {
		Context ctx = RuntimeEnvironment.getApplication();
		ShadowVibrator v = shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE));
		// prepare gets the same application context whose vibrator is shadowed, before any vibrate
		// call.
		VibratorManager.prepare(ctx);
		VibratorManager.vibrate();
		assertTrue(v.isVibrating());
		assertEquals(20, v.getMilliseconds());
		VibratorManager.vibrate(500);
		assertEquals(500, v.getMilliseconds());
		VibratorManager.cancel();
		assertFalse(v.isVibrating());
	}
}
