package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.InterType;

/**
 * The channel's social and push features, chosen by type.
 */
public interface SGQQInter {
	/**
	 * Reached only when the user manager object also implements this; otherwise handle does
	 * nothing.
	 */
	void handle(Activity activity, InterType type, Bundle args, SGCallBackInf cb);
}
