/*
 * Stand-in for the Play Store's in-app review manager (not served): the app store is not here, so
 * a review flow is granted at once and its launch completes without showing anything.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "launchReviewFlow " + activity.getPackageName());
        return new Task<>(null);
    }
}
