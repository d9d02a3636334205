/*
 * Stand-in for the Facebook SDK's AccessToken. The Facebook sign-in service can't be reached here,
 * so this only holds a token value made up by the stand-in LoginButton. The current token is null
 * unless a login went through that button, and LoginManager.logOut() clears it again.
 */
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken current;

    private final String token;

    /** Used by the stand-in login flow (another package), not by the app. */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Used by the stand-in LoginButton and LoginManager, not by the app. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
