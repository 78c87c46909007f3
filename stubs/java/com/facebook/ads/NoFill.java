// Stand-in for Meta Audience Network (com.facebook.ads), which no registry here serves. An ad
// service is not rebuilt: this stand-in never fills, and every load ends in its error callback.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers the "no fill" outcome of a load later on the main looper, as the real service answers
 * after the network, so a listener set right after the load call still hears it.
 */
final class NoFill {

    private NoFill() {
    }

    static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
