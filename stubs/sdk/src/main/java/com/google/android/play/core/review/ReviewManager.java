/*
 * Stand-in for Play in-app review's ReviewManager (the app-store service can't be had here). See
 * ReviewManagerFactory for how the stand-in answers.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {

    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
