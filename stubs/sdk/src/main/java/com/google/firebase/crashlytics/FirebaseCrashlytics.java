/*
 * Stand-in for Firebase Crashlytics (crash reporting service, which can't be reached here).
 * Recorded exceptions are only written to the Android log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // Only logged; Crashlytics would send it.
        Log.w(TAG, "Recorded exception (stand-in, not sent anywhere)", throwable);
    }
}
