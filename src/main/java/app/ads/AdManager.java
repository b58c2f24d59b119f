/*
 * Static helpers that load and show ads from the Google Mobile Ads SDK and StartApp, each gated on
 * the "bannerads" boolean in PreferenceStore, with the disabled path going to showToast. Loaded ad
 * objects live in static fields shared by all callers, so a show call needs its matching load
 * first: loadInterstitialAd or loadInterstitialAdSplash before showInterstitialAd,
 * loadRewardVideoAd before showRewardVideoAd, and loadBannerAd filling mAdView before loadBanner
 * uses it. A rewarded video that grants its reward triggers Players.DownloadProses. The splash
 * loader opens About whether the ad loads, fails, or ads are turned off.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.AdUnitIds;
import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Activity.About;
import com.galtario.ceramahabahuciofflinev1.Activity.Players;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AdManager {

    /**
     * Shared across every caller; each load call replaces the previous instance.
     */
    public static RewardedVideoAd rewardedVideoAd;
    public static InterstitialAd mInterstitialAd;
    public static AdView mAdView;

    /**
     * Preference key whose boolean switches all ad calls in this class on or off.
     */
    public static String BANNERLOADS = "bannerads";


    /**
     * Called on every path where the ads preference is off.
     */
    public static void showToast(Context context) {
    }


    // CEK JIKA SETTING ADS ON MAKA JALAN INI
    public static void startAPPAds(Context context) {
        if(PreferenceStore.getBooleanAds(BANNERLOADS, context)) {
            // StartApp is initialised with its splash ad turned off.
            StartAppSDK.init(context, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.disableSplash();
        }else {
            showToast(context);
        }
    }

    public static void showStartAppAds(Context context) {
        if(PreferenceStore.getBooleanAds(BANNERLOADS, context)) {
            // Hands the back-press ad to StartApp when ads are enabled.
            StartAppAd.onBackPressed(context);
        }else {
            showToast(context);
        }
    }

    public static void loadRewardVideoAd(final Activity activity) {
        if(PreferenceStore.getBooleanAds(BANNERLOADS, activity)) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            // The request registers a test device id; the listener is attached right after loadAd
            // on the same instance.
            rewardedVideoAd.loadAd(AdUnitIds.gradle_rew,
                    new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());

            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoAdClosed() {
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // The download runs only when the reward is granted, not when the video is
                    // merely opened or closed.
                    Players.DownloadProses();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    Toast.makeText(activity, "Connection Error!!!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            });
        }else {
            showToast(activity);
        }
    }

    public static void showRewardVideoAd(Activity activity) {
        if(PreferenceStore.getBooleanAds(BANNERLOADS, activity)) {
            // If the video has not finished loading, nothing is shown and no reload is attempted.
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        }else {
            showToast(activity);
        }
    }

    public static void loadInterstitialAd(Activity activity) {
        if(PreferenceStore.getBooleanAds(BANNERLOADS, activity)) {
            // A fresh instance replaces the shared one used by showInterstitialAd; no listener is
            // attached, so a failed load goes unnoticed.
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(AdUnitIds.gradle_int);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }else {
            showToast(activity);
        }
    }

    public static void showInterstitialAd(Context context) {
        if(PreferenceStore.getBooleanAds(BANNERLOADS, context)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }else {
            showToast(context);
        }
    }

    public static void loadInterstitialAdSplash(final Context activity) {
        if (PreferenceStore.getBooleanAds(BANNERLOADS,activity)) {
            mInterstitialAd = new InterstitialAd(activity);
            // The listener is attached before loadAd so the outcome of the load drives navigation.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // About is started first and the interstitial is shown on top of it.
                    activity.startActivity(new Intent(activity, About.class));
                    mInterstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    activity.startActivity(new Intent(activity, About.class));
                }
            });
            mInterstitialAd.setAdUnitId(AdUnitIds.gradle_int);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            // With ads off, About opens after a 2500 ms delay; the Handler posts to the calling
            // thread's Looper, so this must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, About.class));
                }
            }, 2500);
            showToast(activity);
        }
    }

    /**
     * Builds an adaptive banner whose listener shows it on load and hides it on failure, adds it
     * to the given container, then loadBanner sizes and loads it.
     */
    public static void loadBannerAd(Activity activity, FrameLayout linearLayout) {
        if (PreferenceStore.getBooleanAds(BANNERLOADS, activity)) {
            mAdView = new AdView(activity);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });
            mAdView.setAdUnitId(AdUnitIds.gradle_ban);
            linearLayout.addView(mAdView);
            loadBanner(activity);
        } else {
            showToast(activity);
        }
    }


    // Anchored adaptive banner size for the screen width in dp
    private static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Screen width in dp is pixels divided by density, truncated, e.g. 1080 px at density 2.75
        // gives 392; the SDK picks the matching banner height for the current orientation.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    public static void loadBanner(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(activity);
        // The size is set before loadAd, working on the mAdView that loadBannerAd created.
        mAdView.setAdSize(adSize);
        mAdView.loadAd(adRequest);
    }

    /**
     * Fixed-size variant: uses the standard BANNER size instead of an adaptive one, with the same
     * visibility handling, and loads right after adding the view to the container.
     */
    public static void admobBannerSpanduk(Activity activity, FrameLayout linearLayout) {
        if (PreferenceStore.getBooleanAds(BANNERLOADS, activity)) {
            mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(AdUnitIds.gradle_ban);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });
            linearLayout.addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
        }else {
            showToast(activity);
        }
    }

}
