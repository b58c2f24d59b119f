/*
 * Keeps at most one cached app-open ad and shows it each time the whole app comes to the
 * foreground, signalled by ProcessLifecycleOwner's ON_START. It shows the ad over the most
 * recently started or resumed activity. A loaded ad counts as usable for four hours. Dismissing it
 * clears the cache and starts the next load, and a failed or stale state also leads to a fresh
 * fetch. The activity lifecycle callbacks exist only to keep currentActivity current, and the
 * static isShowingAd flag stops a second show while one is on screen.
 */
package com.galtario.ceramahabahuciofflinev1.Compon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.AdUnitIds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Null until a load succeeds, and reset to null after the ad is dismissed.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    /**
     * Static, so the flag is shared by every instance, not kept per manager.
     */
    private static boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds of the last successful load. It stays 0 until then, but
     * isAdAvailable also requires a non-null ad.
     */
    private long loadTime = 0;
    private Activity currentActivity;
    /**
     * Construction only registers the two observers and loads nothing. The first fetch happens on
     * the first foreground ON_START, through the else branch of showAdIfAvailable.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    /**
     * Returns early while a fresh ad is cached. On a failed load the callback does nothing,
     * appOpenAd stays null, and the next foreground event tries again.
     */
    public void fetchAd() {
        if (isAdAvailable()){
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = getAdRequest();
        String adUnitId = AdUnitIds.gradle_spl;
        // Load the app open ad for the configured ad unit
        AppOpenAd.load(myApplication, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example for numHours 4: the limit is 3,600,000 × 4 = 14,400,000 ms. An ad loaded 3 h 59 min
     * ago still counts, and one loaded exactly 4 h ago does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }
    public void showAdIfAvailable() {
        // If an ad is already showing, or none is usable, the else branch calls fetchAd. That call
        // returns at once while a fresh ad is still cached.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad must be cleared before fetchAd, or isAdAvailable would still
                            // be true and fetchAd would skip the reload.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The flag is set only once the ad is actually on screen. A failure to
                            // show leaves the flag false and the ad cached, so the next ON_START
                            // tries the same ad again.
                            isShowingAd = true;
                        }
                    };
            // A null activity is only logged, and show is still called with it.
            if (currentActivity == null) {
                Log.w(LOG_TAG, "The activity for show is null, will proceed with show using the context provided when loading the ad.");
            }
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityStopped(Activity activity) { }
    @Override
    public void onActivityPaused(Activity activity) { }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the tracked activity itself is destroyed, so
        // destroying some other activity keeps the current one.
        if (activity != currentActivity) return;
        currentActivity = null;
    }
}
