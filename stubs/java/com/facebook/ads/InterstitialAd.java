// Stand-in for Meta Audience Network (com.facebook.ads), which no registry here serves. An ad
// service is not rebuilt: this stand-in never fills, and every load ends in its error callback.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad; its load never fills, so show has nothing to show. */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(final LoadConfig loadConfig) {
        NoFill.later(new Runnable() {
            @Override
            public void run() {
                if (loadConfig.adListener != null) {
                    loadConfig.adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void show() {
    }

    /** What a load reports to. */
    public static class LoadConfig {
        final InterstitialAdListener adListener;

        LoadConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener adListener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(adListener);
        }
    }
}
