/*
 * Gives every lifecycle step of SGActivityStubInf an empty default, so a channel's stub overrides
 * only the steps it needs.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.game.interf.SGActivityStubInf;

/**
 * Base of a channel's activity stub (<CHANNEL>ActivityStubImpl): every step does nothing until
 * the channel overrides it.
 */
public class SGActivityStubBase implements SGActivityStubInf {
	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	public void onConfigurationChanged(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
