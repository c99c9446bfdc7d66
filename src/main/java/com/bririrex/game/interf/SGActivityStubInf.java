/*
 * Each method takes the game activity, and onActivityResult also takes the request code, result
 * code and data of a result. SGActivityStubBase implements them all as empty.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle, handed on to the channel.
 */
public interface SGActivityStubInf {
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
