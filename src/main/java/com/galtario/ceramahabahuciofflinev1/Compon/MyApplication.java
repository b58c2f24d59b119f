/*
 * Process-wide setup that starts the Mobile Ads SDK, with an empty completion listener, before
 * anything else. It then either creates the AppOpenManager, which registers itself for lifecycle
 * events, or shows a toast, depending on a stored ads flag.
 */
package com.galtario.ceramahabahuciofflinev1.Compon;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.ads.AdManager;
import app.storage.PreferenceStore;

public class MyApplication extends Application {

    /**
     * Static, so the manager stays reachable for the life of the process once it is created.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        OnInitializationCompleteListener onInitializationCompleteListener =
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                };
        // Initialize the mobile ads SDK
        MobileAds.initialize(this, onInitializationCompleteListener);

        // The app-open flow is wired up only when this stored flag is true. Otherwise no
        // AppOpenManager exists and app-open ads are never shown.
        if(PreferenceStore.getBooleanAds(AdManager.BANNERLOADS, MyApplication.this)){
            appOpenManager = new AppOpenManager(this);
        }else{
            AdManager.showToast(this);
        }
    }
}
