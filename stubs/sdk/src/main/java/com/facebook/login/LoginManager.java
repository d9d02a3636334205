/*
 * Stand-in for the Facebook SDK's LoginManager. With no Facebook sign-in service here, logging out
 * only clears the current AccessToken that the stand-in LoginButton set.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
