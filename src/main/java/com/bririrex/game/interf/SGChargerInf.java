/*
 * A channel's payment calls: builds its pay parameter text from an SGPayParam, and starts
 * payments.
 */
package com.bririrex.game.interf;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

public interface SGChargerInf {
	String getChannelPayParams(SGPayParam param);

	void payUnFixed(Context context, SGPayParam param);

	void payFixed(Context context, SGPayParam param);
}
