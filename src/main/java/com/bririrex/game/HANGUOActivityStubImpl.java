/*
 * Adds channel work to the activity lifecycle callbacks of SGActivityStubBase, always calling the
 * base implementation as well. On create it records App_Start first-time and retention events in
 * IGAWroksPlugin and then initializes HANGUOWrapper with the activity. Resume and pause are
 * forwarded to the plugin, and the other callbacks only log. One shared instance is reached
 * through instance().
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.game.utils.SGLog;

import user.sdk.thirdparty.igaworks.IGAWroksPlugin;

/**
 * =====================================================================
 * <p/>
 * 描述	：activity的一些声明周期函数
 *
 * =====================================================================
 */
public class HANGUOActivityStubImpl extends SGActivityStubBase {
    private static HANGUOActivityStubImpl uniqueInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HANGUOActivityStubImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new HANGUOActivityStubImpl();
        }
        return uniqueInstance;
    }


    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // Both events use the same App_Start key and fire on every onCreate, not only on the first
        // launch of the app.
        IGAWroksPlugin.getInstance().firstTimeExperience("App_Start");
        IGAWroksPlugin.getInstance().retention("App_Start");
        // The wrapper is initialized only after the base onCreate and the two tracking events have
        // run.
        HANGUOWrapper.instance().init(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SGLog.e("===onResume===");
        IGAWroksPlugin.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);

        SGLog.e("===onPause===");
        // The plugin's pause call takes no activity, unlike its resume call.
        IGAWroksPlugin.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);

        SGLog.e("===onStop===");
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);

        SGLog.e("===onStart===");
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);


        SGLog.e("===onRestart===");
    }

    @Override
    public void onDestroy(Activity activity) {
        // onDestroy logs before calling the base class, while the other callbacks call the base
        // class first.
        SGLog.e("===onDestroy===");
        super.onDestroy(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity) {

        super.onConfigurationChanged(activity);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {

        super.onActivityResult(activity, requestCode, resultCode, data);
    }
}
