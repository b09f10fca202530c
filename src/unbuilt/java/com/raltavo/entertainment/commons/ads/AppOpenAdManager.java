/*
 * Process-wide singleton that keeps one AdMob app-open ad cached and shows it over the most
 * recently resumed AdEligibleActivity. The constructor reads the config, then registers the
 * manager both for activity callbacks and as a process lifecycle observer, whose ON_CREATE starts
 * the first load. The manager is its own load callback. onAdLoaded stores the ad and its load
 * time, attaches the full-screen callback and reports revenue to Adjust. showAdIfAvailable shows a
 * fresh ad, or else logs the failure and reloads. The full-screen callback drops the ad when it is
 * shown or dismissed, requests a replacement each time, and notifies the current activity.
 */
package com.raltavo.entertainment.commons.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.raltavo.entertainment.commons.AdEligibleActivity;
import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.commons.BaseActivity;
import com.raltavo.entertainment.commons.events.AnalyticsTracker;
import com.raltavo.entertainment.commons.stats.StatsTracker;
import com.raltavo.entertainment.freeringtone.MainApplication;
import com.raltavo.entertainment.freeringtone.R;

import java.util.concurrent.TimeUnit;

/**
 * Loads and shows app open ads.
 */
public class AppOpenAdManager extends AppOpenAd.AppOpenAdLoadCallback implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Created on the first call to getInstance.
     */
    private static AppOpenAdManager instance;
    private AppOpenAd appOpenAd;
    /**
     * Set true when the ad is shown and false when it is dismissed. It blocks a second show while
     * one is on screen.
     */
    private boolean isShowingAd = false;
    /**
     * Wall-clock time of the last successful load. It stays 0 until then, which makes isAdExpired
     * true.
     */
    private long loadTimeMillis = 0;
    private Activity currentActivity;
    /**
     * Set to 4 hours (14,400,000 ms) by configure.
     */
    private long cacheDurationMillis;
    private int orientation;
    private String adUnitId;


    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (AppOpenAdManager.class) {
                instance = new AppOpenAdManager();
            }
        }
        return instance;
    }

    /**
     * configure runs before registration so that adUnitId is set before any lifecycle event can
     * call loadAd.
     */
    private AppOpenAdManager() {
        configure(MainApplication.getInstance());
        MainApplication.getInstance().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    private void configure(Context context) {
        adUnitId = context.getString(R.string.admod_ad_app_open_ads_id);
        orientation = 1;
        cacheDurationMillis = TimeUnit.HOURS.toMillis(4);
    }

    /**
     *  lifecycle observer method 
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onApplicationBecameActive() {
        // Starts the first fetch when the process lifecycle reports ON_CREATE.
        loadAd();
    }

    /**
     * An ad counts as available only if one is held and it was loaded within the cache window.
     */
    private boolean isAdAvailable() {
        return appOpenAd != null && !isAdExpired();
    }

    private boolean isAdExpired() {
        // For example, an ad loaded at time T is still valid at T+4h and expired at T+4h+1ms.
        return (System.currentTimeMillis() - loadTimeMillis) > cacheDurationMillis;
    }
    /**
     * Request to load an app open ad.
     */
    public void loadAd() {
        // Skips the request while a fresh ad is cached. A missing or expired ad triggers a new
        // load, with this object as the callback.
        if (isAdAvailable()) {
            return;
        }
        AdRequest adRequest = AdsHelper.buildAdRequest();
        AppOpenAd.load(
                MainApplication.getInstance(), adUnitId, adRequest,
                orientation, this);
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        super.onAdLoaded(ad);
        AppUtils.log("AppOpenAd loaded");
        // The timestamp is taken here, so the 4-hour window counts from load completion.
        loadTimeMillis = System.currentTimeMillis();
        appOpenAd = ad;
        appOpenAd.setFullScreenContentCallback(fullScreenCallback);
        appOpenAd.setOnPaidEventListener(adValue -> {
            AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
            // Converts AdMob micros to currency units: 1,500,000 micros becomes 1.5 in the
            // reported currency.
            adRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
            Adjust.trackAdRevenue(adRevenue);
        });
        AdsHelper.onOpenAdLoaded();
    }

    /**
     * Shows the ad if one isn't already showing
     */
    public void showAdIfAvailable() {
        // A missing or expired ad is logged as a failed show to both trackers, and a load is
        // started so a later attempt can succeed.
        if (isShowingAd) {
            AppUtils.log("Can't show the ad: Already showing the ad");
            return;
        }
        if (!isAdAvailable()) {
            AppUtils.log("Can't show the ad: Ad not available");
            AnalyticsTracker.getInstance().logEvent("e1_open_ad_fail_to_show");
            StatsTracker.getInstance().logAdResult("openAd", "Fail");
            AdsHelper.openAdState = 1;
            loadAd();
            return;
        }
        // Shows over the last resumed AdEligibleActivity recorded by onActivityResumed.
        appOpenAd.show(currentActivity);
    }


    /**
     * Handles display events for each loaded ad, attached in onAdLoaded.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        /** Called when fullscreen content failed to show */
        @Override
        public void onAdFailedToShowFullScreenContent(final AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            AppUtils.log(">>>>>> OpenAd onAdFailedToShowFullScreenContent " + adError.getMessage());
            AnalyticsTracker.getInstance().logEvent("e1_open_ad_load_success_show_fail");
            StatsTracker.getInstance().logAdResult("openAd", "LoadSuccessShowFail");
            StatsTracker.getInstance().logAdError("openAd","LoadSuccessShowFail", adError.getCode());
        }
        /** Called when fullscreen content is dismissed. */
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            isShowingAd = false;
            // The shown ad is dropped and a new one requested. After a 500 ms delay on the main
            // looper, the current activity is told that the ad closed.
            appOpenAd = null;
            AppUtils.log(">>>>>> onAdDismissedFullScreenContent");
            loadAd();
            try {
                new Handler(Looper.getMainLooper()).postDelayed(() -> refreshActivity(),500);
                AppUtils.setFullScreenAdShowing(currentActivity, false);
            } catch (ClassCastException e) {
                AppUtils.logException(e);
            }
        }

        /** Called when fullscreen content is shown. */
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            isShowingAd = true;
            AnalyticsTracker.getInstance().logEvent("e1_open_ad_showed");
            StatsTracker.getInstance().logAdResult("openAd", "Success");
            if (currentActivity != null) {
                ((BaseActivity) currentActivity).onOpenAdShown();
                AppUtils.setFullScreenAdShowing(currentActivity, true);
            }
            AppUtils.log(">>>>>> onAdShowedFullScreenContent");
            // The ad is dropped as soon as it is shown, so isAdAvailable turns false and loadAd
            // fetches a replacement while this one is still on screen.
            appOpenAd = null;
            loadAd();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        // Only a BaseActivity receives onOpenAdDismissed, checked with instanceof.
        private void refreshActivity() {
            if (AppOpenAdManager.this.currentActivity != null
                    && AppOpenAdManager.this.currentActivity instanceof BaseActivity) {
                ((BaseActivity) AppOpenAdManager.this.currentActivity).onOpenAdDismissed();
            }
        }
    };

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Logs the error code and informs AdsHelper. No retry is started here, so the next load
        // comes from loadAd being called again.
        super.onAdFailedToLoad(loadAdError);
        AppUtils.log("Failed to load an ad: " + loadAdError.getMessage());
        StatsTracker.getInstance().logAdError("openAd","Fail", loadAdError.getCode());
        AdsHelper.onOpenAdFailedToLoad();
    }

    /**
     * The activity callbacks left empty here are required by
     * Application.ActivityLifecycleCallbacks but need no action.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only AdEligibleActivity instances become the show target. Resuming any other activity
        // keeps the previous reference.
        if (activity instanceof AdEligibleActivity) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
