package com.bririrex.game.interf;

import android.os.Bundle;

import com.bririrex.game.model.SGResult;

/**
 * Result callback of the framework: callers override the form they need; the one-argument form
 * forwards to the two-argument form with no extras.
 */
public abstract class SGCommonResult {
	public void onComplete(SGResult result) {
		onComplete(result, null);
	}

	/**
	 * Does nothing by default, so a subclass that overrides neither form ignores every result.
	 */
	public void onComplete(SGResult result, Bundle extras) {
	}
}
