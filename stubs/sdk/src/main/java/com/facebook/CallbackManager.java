/*
 * Stand-in for the Facebook SDK's CallbackManager. No Facebook login activity runs here (the
 * sign-in service can't be had), so no result ever comes back through onActivityResult: the
 * stand-in LoginButton hands its result to the callback directly. onActivityResult therefore
 * always answers false (the result was not a Facebook one).
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Unlike the SDK, never handles a result.
                    return false;
                }
            };
        }
    }
}
