/*
 * Serves a Tellalin banner through the older AdMob custom-event banner interface. requestBannerAd
 * checks the server parameter and reads the screen name and GDPR flag from it as JSON. It then
 * sizes a new BannerAdView and asks AdPresenter to show it, with this object as the event
 * listener. Outcomes come back through the AdEventListener callbacks, which are posted to the main
 * thread and forwarded to the stored AdMob listener; failures and onDestroy release the view
 * through destroyBanner. When the SDK is not yet initialized, a request starts initialization and
 * fails with no fill.
 */
package com.tellalin.wrapper.thirdparty.AdMob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ads.AdPresenter;

import banner.BannerAdView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import config.WrapperConfig;

import core.SdkManager;

import helper.LogHelper;
import helper.StringBuilderHelper;

import logging.Logger;

import org.json.JSONObject;

import util.CommonUtils;

/**
 * Adapts a Tellalin banner to the AdMob custom-event banner. The banner becomes loaded on the first
 * successful display result, not through caching.
 */
public class TellalinCustomEventBanner implements CustomEventBanner, AdPresenter.AdEventListener {

    public final String TAG = "TellalinCustomEventBanner";
    /**
     * Created for each request and cleared by destroyBanner; handed to onAdLoaded once the first
     * display succeeds.
     */
    public BannerAdView bannerView;
    /**
     * Stays null until a request passes validation and the initialization check, so callbacks
     * arriving before that are dropped.
     */
    public CustomEventBannerListener listener = null;
    /**
     * Keeps onAdLoaded from being reported more than once per request; reset to false just before
     * each showAd.
     */
    public boolean adLoaded = false;

    /**
     * Nulls the view after destroying it, so repeated calls do nothing; any error is logged rather
     * than thrown.
     */
    public final void destroyBanner() {
        try {
            if (bannerView != null) {
                Logger.info(" Destroy banner ad");
                AdPresenter.destroyAd(bannerView);
                bannerView = null;
            }
        } catch (Throwable t) {
            Logger.error("", t);
        }
    }

    @Override
    public void onDestroy() {

        Logger.info("Destroy called");
        destroyBanner();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener,
                                String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
                                Bundle customEventExtras) {
        try {
            Log.d(TAG, "Request Banner from wrapper :" + toString());
            AdError adError;

            if (WrapperConfig.isValidParameter(context, serverParameter)) {
                if (WrapperConfig.isInitialized()) {

                    JSONObject obj = new JSONObject(serverParameter);
                    String screen = obj.optString("SCREEN", "").trim();
                    // GDPR is written to a static WrapperConfig field, so each request overwrites
                    // the value set by earlier ones.
                    WrapperConfig.gdprEnabled = obj.optBoolean("GDPR", false);

                    this.listener = listener;
                    bannerView = new BannerAdView(context);

                    // AdSize uses -1 for full width and -2 for auto height. A width of -1 is kept,
                    // which RelativeLayout.LayoutParams reads as MATCH_PARENT, auto height becomes
                    // 50 dp, and other values are converted from dp to pixels.
                    int width = adSize.getWidth() != -1 ? CommonUtils.dpToPx(context, adSize.getWidth()) : -1;
                    int height = adSize.getHeight() == -2 ? CommonUtils.dpToPx(context, 50) :
                            CommonUtils.dpToPx(context, adSize.getHeight());

                    android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width, height);
                    bannerView.setLayoutParams(params);
                    WrapperConfig.setContext(context);
                    adLoaded = false;
                    AdPresenter.showAd(screen, this, bannerView);
                    // Returns without reporting anything; the result arrives later in
                    // adDisplayedResult.
                    return;
                } else {
                    Logger.debug("Tellalin SDK initializing");
                    // Starts initialization with no listener and fails this request with NO_FILL.
                    // The cast needs an Activity context; with any other context the catch below
                    // reports INVALID_REQUEST.
                    SdkManager.getInstance().init(WrapperConfig.appId, WrapperConfig.securityKey, (Activity) context, null);
                    adError = new AdError(AdRequest.ERROR_CODE_NO_FILL, "", "");
                }
            } else {
                adError = new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "", "");
            }
            listener.onAdFailedToLoad(adError);
        } catch (Throwable t) {
            // Any exception, such as malformed parameter JSON or a non-Activity context, is
            // reported as INVALID_REQUEST, and the view is released.
            Logger.error("Failed to load banner", t);
            listener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "", ""));
            destroyBanner();
        }
    }

    //BANNER CALLBACKS
    @Override
    public void adClicked(String placementID) {
        LogHelper.log(" Banner clicked", placementID);
        if (listener != null) {
            // AdMob listener calls are posted to the main looper, whatever thread delivers the SDK
            // callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClicked();
                }
            });
        }
    }

    /**
     * Reward, close and caching events are ignored for banners.
     */
    @Override
    public void adGratified(String placementName, double ecpm) {

    }

    @Override
    public void adClosed(String placementName, boolean isVideoCompleted) {
    }

    @Override
    public void adCachingResult(String result, boolean success, double ecpm, String failureReason) {
    }

    @Override
    public void adDisplayedResult(final String placementName, final boolean success, final String failureReason) {

        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // Only the first successful display per request reports loaded; later
                        // successes are not reported again.
                        if (!adLoaded) {
                            Logger.info(" Banner loaded");
                            adLoaded = true;
                            listener.onAdLoaded(bannerView);
                        }
                    } else {
                        Logger.info(StringBuilderHelper.create(" Banner load failed ").append(failureReason).toString());
                        // A failed display is reported as NO_FILL and the view is destroyed,
                        // leaving bannerView null.
                        listener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL,
                                "", ""));
                        destroyBanner();
                    }
                }
            });
        }
    }
}
