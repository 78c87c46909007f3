// Stand-in for the Play In-App Review API (com.google.android.play.core 1.x), which no registry
// here serves. The fake manager's flow completes successfully, as the real testing fake does.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
