/*
 * Stand-in for Play in-app review's ReviewInfo. The app-store service can't be had here; this is
 * only the token the stand-in ReviewManager hands back when a test made reviews available.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
