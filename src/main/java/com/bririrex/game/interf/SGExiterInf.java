/*
 * A channel's exit flow, reporting back through SGExitCallbackInf.
 */
package com.bririrex.game.interf;

import android.app.Activity;

public interface SGExiterInf {
	void exit(Activity activity, SGExitCallbackInf callBack);

	boolean has3rdExitView(Activity activity);
}
