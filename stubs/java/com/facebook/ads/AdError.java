// Stand-in for Meta Audience Network (com.facebook.ads), which no registry here serves. An ad
// service is not rebuilt: this stand-in never fills, and every load ends in its error callback.
package com.facebook.ads;

/** Why an ad load failed. */
public class AdError {

    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
