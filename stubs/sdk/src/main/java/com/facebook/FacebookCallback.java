/*
 * Stand-in for the Facebook SDK's FacebookCallback: the listener the app registers on the
 * stand-in LoginButton. Here only onSuccess is ever called (a click logs in at once, since the
 * Facebook sign-in service can't be had); the app's onCancel/onError stay reachable by their type.
 */
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
