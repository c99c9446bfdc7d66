/*
 * Hands the version-check answer, null on failure, to an UpdateNoticeRunnable posted on the
 * activity's UI thread, so the notice runs there.
 */
package com.bririrex.game;

import android.app.Activity;

import com.bririrex.game.interf.SGUpdateCallBackInf;
import com.bririrex.game.model.UpdateInfo;

final class UpdateCheckCallback implements SGUpdateCallBackInf {
	final SGGameProxyCommon common;
	private final Activity activity;

	UpdateCheckCallback(SGGameProxyCommon common, Activity activity) {
		this.common = common;
		this.activity = activity;
	}

	@Override
	public void onResult(UpdateInfo info) {
		activity.runOnUiThread(new UpdateNoticeRunnable(this, info, activity));
	}
}
