// Stand-in for Meta Audience Network (com.facebook.ads), which no registry here serves. An ad
// service is not rebuilt: this stand-in never fills, and every load ends in its error callback.
package com.facebook.ads;

/** Callbacks of a banner load. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
