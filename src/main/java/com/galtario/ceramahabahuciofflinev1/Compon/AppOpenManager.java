package com.galtario.ceramahabahuciofflinev1.Compon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import b.q.i;
import b.q.r;
import b.q.s;

import app.common.core.AdUnitIds;
import c.e.b.d.a.f_2;
import c.e.b.d.a.m;
import c.e.b.d.a.o;
import c.e.b.d.a.v.a_2;
import c.e.b.d.e.b_2;
import c.e.b.d.g.a.ah2;
import c.e.b.d.g.a.cb;
import c.e.b.d.g.a.do2;
import c.e.b.d.g.a.il2;
import c.e.b.d.g.a.jl2;
import c.e.b.d.g.a.nl2;
import c.e.b.d.g.a.nm2;
import c.e.b.d.g.a.vl2;
import c.e.b.d.g.a.wk2;
import c.e.b.d.g.a.yg2;
import c.e.b.d.g.a.yk2;

import java.util.Date;
import java.util.Objects;

/**
 * Holds at most one app open ad and tries to show it each time the process lifecycle reaches
 * ON_START. The foreground activity is tracked through the activity callbacks.
 */
public class AppOpenManager implements i, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private a_2 appOpenAd = null;
    private a_2.a_3 loadCallback;
    private final MyApplication myApplication;
    /**
     * Static, so the flag is shared by every instance.
     */
    private static boolean isShowingAd = false;
    private long loadTime = 0;
    private Activity currentActivity;
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        s.i.f.a(this);
    }
    public void fetchAd() {
        // A fresh cached ad is kept, and no new request is made for it.
        if (isAdAvailable()){
            return;
        }

        loadCallback =
                new a_2.a_3() {
                    @Override
                    public void onAppOpenAdLoaded(a_2 ad) {
                        appOpenAd = ad;
                        // The four hour freshness check counts from this moment.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(o loadAdError) {
                    }
                };
        f_2 request = getAdRequest();
        String adUnitId = AdUnitIds.gradle_spl;
        // Load the app open ad for the configured ad unit
        c.e.b.d.b.a_2.p(myApplication, "Context cannot be null.");
        c.e.b.d.b.a_2.p(adUnitId, "adUnitId cannot be null.");
        c.e.b.d.b.a_2.p(request, "AdRequest cannot be null.");
        do2 requestData = request.a;
        cb adapterCreator = new cb();
        try {
            yk2 adSize = yk2.p();
            jl2 clientFactory = vl2.j.b;
            Objects.requireNonNull(clientFactory);
            nm2 adLoader = (nm2) new nl2(clientFactory, myApplication, adSize, adUnitId, adapterCreator).b(myApplication, false);
            adLoader.h3(new il2(1));
            adLoader.S1(new yg2(loadCallback, adUnitId));
            adLoader.n3(wk2.a(myApplication, requestData));
        } catch (RemoteException e) {
            c.e.b.d.b.a_2.I2("#007 Could not call remote method.", e);
        }
    }

    private f_2 getAdRequest() {
        f_2.a_2 builder = new f_2.a_2();
        return new f_2(builder);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        // For example, 4 hours is 3,600,000 × 4 = 14,400,000 ms.
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        // An ad older than four hours counts as missing, so showAdIfAvailable loads a replacement
        // instead.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }
    @r(b.q.f_2.a_2.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }
    public void showAdIfAvailable() {
        // isShowingAd becomes true only in the shown callback and blocks a second show while one
        // is on screen.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            m fullScreenContentCallback =
                    new m() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The used ad is dropped and the next one is requested at once, so it
                            // can be ready for the next start.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();
                        }

                        // If showing fails, isShowingAd stays false and the ad stays cached for
                        // the next start.
                        @Override
                        public void onAdFailedToShowFullScreenContent(c.e.b.d.a.a_2 adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            ah2 ad = (ah2) appOpenAd;
            ad.b.a = fullScreenContentCallback;
            // currentActivity is null after the last tracked activity is destroyed; the show still
            // goes ahead.
            if (currentActivity == null) {
                c.e.b.d.b.a_2.Q2("The activity for show is null, will proceed with show using the context provided when loading the ad.");
            }
            try {
                ad.a.b2(new b_2<>(currentActivity), ad.b);
            } catch (RemoteException e) {
                c.e.b.d.b.a_2.I2("#007 Could not call remote method.", e);
            }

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
        currentActivity = null;
    }
}
