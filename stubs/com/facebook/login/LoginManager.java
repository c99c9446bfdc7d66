// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): the login manager. There is no
// login screen: a login asked for ends, on the main thread, in onCancel, unless a test has set the profile to
// sign in with (setTestProfile); then that profile and a token for it become current and onSuccess is called.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static Profile testProfile;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() { return instance; }

    /** Test hook: the profile a login signs in with; null (the default) makes every login cancelled. */
    public static void setTestProfile(Profile profile) { testProfile = profile; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Keeps only the last callback and ignores callbackManager, which Facebook uses to deliver
        // the result.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) { logIn(); }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) { logIn(); }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn() {
        final FacebookCallback<LoginResult> cb = callback;
        final Profile profile = testProfile;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (profile == null) {
                if (cb != null) cb.onCancel();
                return;
            }
            AccessToken token = new AccessToken(profile.getId());
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(profile);
            if (cb != null) cb.onSuccess(new LoginResult(token));
        });
    }
}
