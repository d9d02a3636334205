/*
 * Stand-in for the Facebook SDK's FacebookException, the error type FacebookCallback.onError takes.
 * The stand-in login never fails, so nothing here throws it; the type exists so the app's callback
 * compiles and keeps its message-based handling.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
