/*
 * Stand-in for the StartApp ads SDK (not served; an ad service is not rebuilt here): it shows
 * nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
