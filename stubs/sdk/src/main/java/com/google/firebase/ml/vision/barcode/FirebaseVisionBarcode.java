/*
 * Stand-in for Firebase ML Kit vision's FirebaseVisionBarcode (the ML vision service can't be had
 * here). It only carries the raw value the app's scanner reads; whoever detects a code creates it.
 */
package com.google.firebase.ml.vision.barcode;

public final class FirebaseVisionBarcode {

    private final String rawValue;

    public FirebaseVisionBarcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
