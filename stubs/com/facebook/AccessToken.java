// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): the signed-in user's token,
// set by a login (LoginManager) and cleared by logOut.
package com.facebook;

public class AccessToken {
    private static final long VALIDITY_MS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken current;

    private final String userId;
    private final long expires = System.currentTimeMillis() + VALIDITY_MS;

    public AccessToken(String userId) { this.userId = userId; }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    public boolean isExpired() { return System.currentTimeMillis() >= expires; }

    @Override
    public String toString() { return "AccessToken{user " + userId + "}"; }
}
