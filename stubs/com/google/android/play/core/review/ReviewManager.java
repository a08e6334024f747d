// Stand-in for Play In-App Review's ReviewManager (com.google.android.play.core.review).
// The Play Store can't be had here: requesting a flow always gives a ReviewInfo, and each launch
// is kept in launchedFrom (the activity it was launched from) instead of showing the Play dialog.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class ReviewManager {
    /** The activity of every launchReviewFlow, in order. */
    public static final List<Activity> launchedFrom = new ArrayList<>();

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        synchronized (launchedFrom) {
            launchedFrom.add(activity);
        }
        return new Task<>(null);
    }
}
