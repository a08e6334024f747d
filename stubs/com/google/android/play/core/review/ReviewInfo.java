// Stand-in for Play In-App Review's ReviewInfo (com.google.android.play.core.review).
// The Play Store can't be had here; the token that lets ReviewManager.launchReviewFlow run.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
