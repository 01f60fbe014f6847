package com.telrora.rokon;

import android.util.Log;

/**
 * Stand-in for the Rokon engine's debug log.
 */
public class Debug {
	public static void print(String message) {
		Log.d("Rokon", message);
	}
}
