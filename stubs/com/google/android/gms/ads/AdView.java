/*
 * Stand-in for the Google Mobile Ads SDK (no version with these calls is served, and there is no ad
 * server here). Every load answers "no fill" through its listener, posted on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A view that never fills: it stays empty and reports the failure to its listener. */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Nothing here checks that size and unit id were set, whereas the real loadAd throws when they
     * were not.
     */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }
}
