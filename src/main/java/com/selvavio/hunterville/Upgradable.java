/*
 * Declares a callback that is given a GamePreference when an upgrade is applied.
 */
package com.selvavio.hunterville;

import com.selvavio.hunterville.preference.GamePreference;

public interface Upgradable {
	public void onUpgrade(GamePreference preference);
}
