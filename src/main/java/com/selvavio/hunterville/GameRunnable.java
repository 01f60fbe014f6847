/*
 * Declares a callback that receives one long argument when run.
 */
package com.selvavio.hunterville;

public interface GameRunnable {
	public void onRun(long arg);
}
