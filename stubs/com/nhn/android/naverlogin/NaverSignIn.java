package com.nhn.android.naverlogin;

import android.app.Activity;

/**
 * Stand-in for the Naver login SDK (sign-in with a Naver account), used by NaverLoginActivity.
 * No sign-in service is reached: a sign-in ends cancelled unless a test has set an account.
 */
public class NaverSignIn {
    public interface Callback {
        void onSignedIn(String id, String name, String nickname, String email);
        void onCancelled();
    }

    private static String[] account = null;

    /** The account the next sign-ins return; null id = none (sign-in cancelled). */
    public static void setAccount(String id, String name, String nickname, String email) {
        account = id == null ? null : new String[]{id, name, nickname, email};
    }

    public static void signIn(Activity activity, String clientId, String clientSecret, Callback callback) {
        if (account == null) {
            callback.onCancelled();
        } else {
            callback.onSignedIn(account[0], account[1], account[2], account[3]);
        }
    }
}
