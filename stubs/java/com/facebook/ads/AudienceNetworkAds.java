// Stand-in for Meta Audience Network (com.facebook.ads), which no registry here serves. An ad
// service is not rebuilt: this stand-in never fills, and every load ends in its error callback.
package com.facebook.ads;

import android.content.Context;

/** The SDK's start; the stand-in has nothing to start. */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
