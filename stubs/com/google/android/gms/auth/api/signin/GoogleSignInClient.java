// Stand-in for Google Play services sign-in (outside SDK, not served by a registry): a sign-in client for one
// set of options.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) { this.options = options; }

    /** The intent of the sign-in screen; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        GoogleSignIn.requestedScopes = options.scopes;
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Task.forResult(null);
    }

    /**
     * Same as signOut here; Play services also revokes the granted access.
     */
    public Task<Void> revokeAccess() {
        GoogleSignIn.signOut();
        return Task.forResult(null);
    }
}
