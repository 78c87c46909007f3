// Stand-in for Meta Audience Network (com.facebook.ads), which no registry here serves. An ad
// service is not rebuilt: this stand-in never fills, and every load ends in its error callback.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad choices icon of a native ad row. */
public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
