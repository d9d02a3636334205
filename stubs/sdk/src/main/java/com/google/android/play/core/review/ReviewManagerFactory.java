/*
 * Stand-in for Play in-app review's ReviewManagerFactory. There is no app store here, so the
 * manager it creates answers like a store with no review available: requestReviewFlow completes
 * unsuccessfully with an exception, and the app's own fallback branches run. A test can call
 * setReviewAvailableForTests(true) to make requestReviewFlow succeed instead; launchReviewFlow
 * then completes successfully without showing anything.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {

    private static volatile boolean reviewAvailable;

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        // The context is ignored.
        return new StandInReviewManager();
    }

    /** For tests only: whether requestReviewFlow succeeds (default false: no review available). */
    public static void setReviewAvailableForTests(boolean available) {
        reviewAvailable = available;
    }

    private static final class StandInReviewManager implements ReviewManager {

        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            if (reviewAvailable) {
                return CompletedTask.success(new ReviewInfo());
            }
            return CompletedTask.failure(
                    new Exception("In-app review not available (stand-in: no app store here)"));
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            // Shows nothing; the store would show its review dialog.
            return CompletedTask.success(null);
        }
    }
}
