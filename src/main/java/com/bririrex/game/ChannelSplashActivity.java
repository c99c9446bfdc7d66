/*
 * Runs the channel launch screen: it registers a PgpLink callback listener, then starts the SDK's
 * permission and initialization step. When initialization reports back, the game's main activity
 * is launched and this splash activity finishes, whether initialization succeeded or failed. Only
 * the two initialization callbacks do anything; the login, logout and close callbacks are empty.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririrex.game.utils.SGLog;

import sdk.panggame.ui.android.PgpLink;

public class ChannelSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SGLog.e("====channelSplash=====onCreate===");
        //init

        PgpLink.CallBackListener callBackListener = new PgpLink.CallBackListener() {
            @Override
            public void OnInitializeSuccess() {
                SGLog.e("====channelSplash=====onCreate===init==s");
                //success
                try {
                    // The main activity is looked up by class name, so if it cannot be found only
                    // a stack trace is printed, no activity starts, and the splash still finishes
                    // below.
                    Class clz = Class.forName("com.lanreza.androidu3d.GameMainActivity");
                    startActivity(new Intent(ChannelSplashActivity.this, clz));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }


                // Finishing after startActivity removes the splash from the back stack, so Back
                // from the game does not return here.
                ChannelSplashActivity.this.finish();
            }

            @Override
            public void OnInitializeFailed(int errorCode) {
                SGLog.e("====channelSplash=====onCreate===init==f");
                //failed
                try {
                    Class clz = Class.forName("com.lanreza.androidu3d.GameMainActivity");
                    startActivity(new Intent(ChannelSplashActivity.this, clz));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }


                ChannelSplashActivity.this.finish();

            }

            @Override
            public void OnLoginListener(long guid, int isGuest, String email, int idsort) {
            }

            @Override
            public void OnLogoutListener() {
            }


            @Override
            public void OnNoLoginCloseListener() {

            }

            @Override
            public void OnNoAgreeNoLoginCloseListener() {

            }

            @Override
            public void OnAllFirstAgreeNoLoginCloseListener() {

            }

            @Override
            public void OnCheckActivityCloseListener() {

            }
        };
        // The listener is registered before initPermission is called, so it is already in place
        // when initialization reports its result.
        PgpLink.setCallBackListener(callBackListener);
        String mpermission_key = "eyJubyI6MTMyLCJkZXYiOjEsImtleSI6IjV2UklUaXQ0MUJrMDQ0RWEiLCJtayI6Mn0=";
        String version = "1.1.7873";
        // Runtime permissions handed to the SDK's permission step: camera, microphone and external
        // storage writing.
        String[] permission = new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The background image is passed by name as a string, not as a resource id.
        String bg_image = "bg_mpermission";
        PgpLink.initPermission(this, mpermission_key, version, permission, bg_image);
        SGLog.e("=====init===END");
        SGLog.e("=====ChannelSplashActivity==oncreate");
    }
}
