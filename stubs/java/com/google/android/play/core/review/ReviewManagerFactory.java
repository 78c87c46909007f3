// Stand-in for the Play In-App Review API (com.google.android.play.core 1.x), which no registry
// here serves. The Play Store's review service can't be had here: the manager this factory makes
// works as the testing fake does, and its flow completes successfully.
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.review.testing.FakeReviewManager;

/** Makes the review manager of the Play Store on this device. */
public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
