/*
 * Stand-in for the Facebook SDK's LoginButton. The Facebook sign-in service can't be had here, so
 * a click does not open any Facebook screen: it makes a new AccessToken with a random value
 * prefixed "fb-", makes it the current token, and hands a LoginResult with it to the callback
 * registered through registerCallback. The app's own code then goes on as after a real login
 * (it sends the token to its backend). The fragment and permissions are only kept.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {

    private Fragment fragment;
    private List<String> permissions = Collections.emptyList();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setPermissions(String... permissions) {
        this.permissions = permissions == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(Arrays.asList(permissions.clone()));
    }

    /**
     * Ignores the manager, unlike the SDK, which routes results through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        FacebookCallback<LoginResult> registered = callback;
        if (registered != null) {
            // Logs in at once, unlike the SDK's login screen.
            AccessToken token = new AccessToken("fb-" + UUID.randomUUID().toString().replace("-", ""));
            AccessToken.setCurrentAccessToken(token);
            registered.onSuccess(new LoginResult(token));
            handled = true;
        }
        return handled;
    }
}
