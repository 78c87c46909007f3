// Stand-in for the Play In-App Review API (com.google.android.play.core 1.x), which no registry
// here serves. The fake manager's flow completes successfully, as the real testing fake does.
package com.google.android.play.core.review;

/** The token of one granted review flow. */
public class ReviewInfo {
}
