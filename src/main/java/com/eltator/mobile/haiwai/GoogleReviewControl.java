/*
 * Runs the in-app review flow in two steps. createReviewManagerFactory asks for review info ahead
 * of time and keeps it. launchReview can only show the flow after that request has succeeded;
 * then, once the flow completes, it submits a comment record to the server.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.eltator.mobile.TwHttpRequestCenter;

public class GoogleReviewControl {
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    private static GoogleReviewControl instance;
    private String TAG="eltator";

    public static GoogleReviewControl getInstance() {
        if (instance == null) {
            instance = new GoogleReviewControl();
        }
        return instance;
    }

    /**
     * Replaces the manager on each call. reviewInfo is only filled in when the request succeeds; a
     * failure leaves the previous value.
     */
    public void createReviewManagerFactory(Activity pActivity) {
        manager = ReviewManagerFactory.create(pActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            } else {
                // The request failed; the error is ignored.
                task.getException().getMessage();
            }
        });

    }

    /**
     * Returns without doing anything if there is no activity or if no review info has been
     * obtained yet.
     */
    public void launchReview(Activity pActivity, String pUid, String pToken, String pAppId) {
        if (pActivity == null) {
            return;
        }
        if (reviewInfo == null) {
            Log.d(TAG,"reviewInfo is null");
            return;
        }
        com.eltator.mobile.log.Log.d("launch google revice");
        // The listener fires whether the flow succeeded or failed, so the comment record with
        // value "1" is submitted in both cases.
        manager.launchReviewFlow(pActivity, reviewInfo).addOnCompleteListener(task ->
                TwHttpRequestCenter.getInstance().subimitComment(pUid, pToken, pAppId, "1"));
    }
}
