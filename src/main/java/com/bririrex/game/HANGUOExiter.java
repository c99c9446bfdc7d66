/*
 * Exits without a channel exit screen: exit marks IGAWorks session tracking as protected for the
 * activity, then tells the caller through onNo3rdExiterProvide that no third-party exit view
 * exists, which matches has3rdExitView returning false.
 */
package com.bririrex.game;

import android.app.Activity;

import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;

import user.sdk.thirdparty.igaworks.IGAWroksPlugin;

public class HANGUOExiter implements SGExiterInf {
    @Override
    public void exit(Activity gameActivity, SGExitCallbackInf callBack) {


        IGAWroksPlugin.getInstance().protectSessionTracking(gameActivity);
        callBack.onNo3rdExiterProvide();

    }

    @Override
    public boolean has3rdExitView(Activity activity) {
        return false;
    }
}
