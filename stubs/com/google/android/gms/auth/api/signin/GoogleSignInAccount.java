// Stand-in for Google Play services sign-in (outside SDK, not served by a registry): a signed-in Google
// account. A test builds one and hands it to GoogleSignIn.setTestAccount. It has no photo, and no ID token or
// server auth code (the app never asks for them).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String givenName;
    private final String familyName;
    Set<String> grantedScopes = Collections.emptySet();

    public GoogleSignInAccount(String id, String displayName, String email, String givenName, String familyName) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() { return id; }

    public String getDisplayName() { return displayName; }

    public String getEmail() { return email; }

    public String getGivenName() { return givenName; }

    public String getFamilyName() { return familyName; }

    public Uri getPhotoUrl() { return null; }

    /** The account's name on the device, which is its e-mail. */
    public String getAccount() { return email; }

    public String getIdToken() { return null; }

    public String getServerAuthCode() { return null; }

    public Set<String> getGrantedScopes() { return grantedScopes; }
}
