// Stand-in for Meta Audience Network (com.facebook.ads), which no registry here serves. An ad
// service is not rebuilt: this stand-in never fills, and every load ends in its error callback.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** A loaded native ad. The stand-in never fills, so none is ever made. */
public abstract class NativeAd implements Ad {

    public abstract String getAdvertiserName();

    public abstract String getAdBodyText();

    public abstract String getAdSocialContext();

    public abstract String getAdCallToAction();

    public abstract boolean hasCallToAction();

    public abstract boolean isAdInvalidated();

    public abstract void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews);

    public abstract void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews);
}
