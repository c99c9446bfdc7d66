// Stand-in for Google Play services sign-in (outside SDK, not served by a registry): there is no sign-in
// screen. A sign-in result (getSignedInAccountFromIntent) fails with ApiException 12501 (cancelled) unless a
// test has set the account to sign in with (setTestAccount); then that account, granted the scopes the sign-in
// asked for, is signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Set;

public final class GoogleSignIn {
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount testAccount;
    private static GoogleSignInAccount lastSignedIn;
    static Set<String> requestedScopes = Collections.emptySet();

    /** Test hook: the account a sign-in yields; null (the default) makes every sign-in cancelled. */
    public static void setTestAccount(GoogleSignInAccount account) { testAccount = account; }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return lastSignedIn; }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is ignored; only setTestAccount decides the result.
        if (testAccount == null) return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        testAccount.grantedScopes = requestedScopes;
        lastSignedIn = testAccount;
        return Task.forResult(testAccount);
    }

    static void signOut() { lastSignedIn = null; }
}
