// Stand-in for the Play In-App Review API (com.google.android.play.core 1.x), which no registry
// here serves. The fake manager's flow completes successfully, as the real testing fake does.
package com.google.android.play.core.review.testing;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;

/** Grants every review flow and completes it without showing anything. */
public class FakeReviewManager implements ReviewManager {

    public FakeReviewManager(Context context) {
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
