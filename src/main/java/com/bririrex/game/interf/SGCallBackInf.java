/*
 * Single-method callback that receives the SGResult of a framework call.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGCallBackInf {
	void callback(SGResult result);
}
