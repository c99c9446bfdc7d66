/*
 * Runs a channel feature chosen by name with a text value.
 */
package com.bririrex.game.interf;

import android.app.Activity;

public interface SGExtendInf {
	void performFeature(Activity activity, String featureName, String value);
}
