// Stand-in for Google Play services sign-in (outside SDK, not served by a registry): what a sign-in asks for,
// as a set of scope names.
package com.google.android.gms.auth.api.signin;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(Collections.singleton("openid"));
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(Collections.singleton("games"));

    final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) { this.scopes = Collections.unmodifiableSet(scopes); }

    public static final class Builder {
        private final Set<String> scopes;

        public Builder(GoogleSignInOptions options) { scopes = new LinkedHashSet<>(options.scopes); }

        public Builder requestId() { scopes.add("openid"); return this; }

        public Builder requestProfile() { scopes.add("profile"); return this; }

        public Builder requestEmail() { scopes.add("email"); return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(new LinkedHashSet<>(scopes)); }
    }
}
