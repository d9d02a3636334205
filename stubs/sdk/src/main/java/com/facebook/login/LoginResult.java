/*
 * Stand-in for the Facebook SDK's LoginResult: what the stand-in LoginButton hands to the app's
 * FacebookCallback.onSuccess. It only carries the made-up AccessToken, since no Facebook sign-in
 * service can be reached here.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    private final AccessToken accessToken;

    /** Used by the stand-in LoginButton (another package), not by the app. */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
