/*
 * Stand-in for the Google Mobile Ads SDK (no version with these calls is served, and there is no ad
 * server here). Every load answers "no fill" through its listener, posted on the main thread.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** Hands on to the older form, so a listener that overrides either one hears of the failure. */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
