package com.bririrex.game.interf;

import com.bririrex.game.model.UpdateInfo;

/**
 * UpdateCheckCallback moves this answer onto the UI thread.
 */
public interface SGUpdateCallBackInf {
	/** info is null when the version check failed. */
	void onResult(UpdateInfo info);
}
