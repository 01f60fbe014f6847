package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent, whose SDK is not served here: sessions are not sent
 * anywhere.
 */
public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
