/*
 * Works as an AdMob custom native event. requestNativeAd reads comma-separated SCREEN ids from the
 * server parameter string and asks TellalinAds for a native ad on the first id, with this object
 * as the listener. Each adFailed moves screenIndex on and requests the next id; once the last id
 * fails, it reports no fill. adReady wraps the Tellalin ad in a mapper and hands it to AdMob. The
 * listener, context, screen list and index are instance fields shared between the request and
 * these callbacks, and onDestroy reports skip and close for a loaded ad and drops it.
 */
package com.tellalin.wrapper.thirdparty.AdMob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import java.util.ArrayList;
import java.util.List;

import ads.TellalinAds;

import analytics.AdEvent;
import analytics.EventNotifier;

import core.PokktManager;

import events.VideoEvent;

import logging.PokktLog;

import nativead.NativeAdOptions;
import nativead.PokktNativeAd;

import org.json.JSONObject;

import video.VideoTracker;

import wrapper.PokktNativeAdMapper;
import wrapper.PokktWrapperHelper;

/**
 * Bridges an AdMob custom native event to Tellalin native ads, trying each configured screen id in
 * turn until one fills or all have failed.
 */
public class TellalinCustomNative implements CustomEventNative, TellalinAds.NativeAdListener {

    /**
     * Null until requestNativeAd reaches the Tellalin request, which is why each callback checks
     * it before reporting.
     */
    public CustomEventNativeListener listener;
    /**
     * Saved at request time and later passed to the mapper in adReady.
     */
    public Context context;
    public PokktNativeAdMapper nativeAd;
    /**
     * Ordered fallback list of screen ids, tried from the front by adFailed.
     */
    public List<String> screenIds = new ArrayList<>();
    /**
     * Position in screenIds of the id now being requested; reset to 0 per request and raised only
     * by adFailed.
     */
    public int screenIndex = 0;
    public static final String TAG = "TellalinCustomNative";
    /**
     * Only startMuted is filled in here, taken from AdMob's video options.
     */
    public NativeAdOptions adRequestOptions = new NativeAdOptions();

    @Override
    public void requestNativeAd(Context context, CustomEventNativeListener customEventNativeListener, String s, NativeMediationAdRequest nativeMediationAdRequest, Bundle bundle) {
        try {
            Log.i(TAG, "Request Native Ad from wrapper");
            // If the parameter string is rejected, AdMob gets an invalid-request error and no SDK
            // work is done.
            if (PokktWrapperHelper.parseParameters(context,s)){
                if (PokktWrapperHelper.isInitialized()){
                    JSONObject jsonObject = new JSONObject(s);
                    String screens = jsonObject.optString("SCREEN", "");
                    if (!TextUtils.isEmpty(screens)) {
                        // Example: "a, b,,c" splits into "a", " b", "" and "c"; the empty part is
                        // skipped and the others are trimmed, giving [a, b, c].
                        String[] ids = screens.split(",");
                        if (ids.length > 0) {
                            for (String id : ids) {
                                if (!TextUtils.isEmpty(id)) {
                                    screenIds.add(id.trim());
                                }
                            }
                        }
                    }
                    // Empty when SCREEN is missing, blank or holds only commas.
                    if (screenIds.isEmpty()) {
                        PokktLog.debug(" Invalid screenIds. Abort request"); //$NON-NLS-1$
                        customEventNativeListener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "", ""));
                        return;
                    }
                    screenIndex = 0;
                    listener = customEventNativeListener;

                    // Without video options, startMuted keeps its NativeAdOptions default.
                    if (nativeMediationAdRequest.getNativeAdRequestOptions().getVideoOptions() != null)
                        adRequestOptions.startMuted = nativeMediationAdRequest.getNativeAdRequestOptions().getVideoOptions().getStartMuted();
                    // The assignment inside the call stores the context in this field and in the
                    // helper at once.
                    PokktWrapperHelper.setContext(this.context = context);
                    // Asynchronous: the result comes back through adReady or adFailed.
                    TellalinAds.requestNativeAd(screenIds.get(screenIndex), this, adRequestOptions);
                }else {
                    PokktLog.info("Tellalin SDK initializing");
                    // Init starts without a callback, and this request fails at once as no fill. A
                    // context that is not an Activity makes the cast throw, and the catch below
                    // turns that into an invalid request.
                    PokktManager.getInstance().initialize(PokktWrapperHelper.appId, PokktWrapperHelper.securityKey, (Activity) context, null);
                    customEventNativeListener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL, "", ""));
                }
            }else {
                customEventNativeListener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "", ""));
            }
        } catch (Throwable t) {
            // The inner try keeps an exception from logging or from the listener from leaving the
            // AdMob call.
            try {
                PokktLog.error("Failed to load Native Ad", t); //$NON-NLS-1$
                customEventNativeListener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "", ""));
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onDestroy() {
        PokktLog.debug("destroy");
        // Does nothing when no ad has loaded.
        if (nativeAd != null&&nativeAd.tellalinNativeAd != null){
            PokktNativeAd tellalinNativeAd = nativeAd.tellalinNativeAd;
            try {
                if (tellalinNativeAd.videoTracker != null) {
                    // report the skip event for a video ad
                    if (tellalinNativeAd.hasVideo() && !tellalinNativeAd.adCampaign.isUSP) {
                        VideoTracker videoRequest = tellalinNativeAd.videoTracker;
                        videoRequest.trackEvent(VideoEvent.VIDEO_EVENT_SKIP);
                        EventNotifier.getInstance().notifyEvent(videoRequest.adCampaign,
                                AdEvent.AD_EVT_SKIPPED, videoRequest.getEventInfo());
                    }
                }
                EventNotifier.getInstance().notifyStatus(tellalinNativeAd.adCampaign, 7);
                if (tellalinNativeAd.adRequest != null) {
                    // For video ads, the last argument is the campaign's isUSP flag; for non-video
                    // ads it is always true.
                    PokktManager.getInstance().closeAd(tellalinNativeAd.adRequest, tellalinNativeAd.adResponse, tellalinNativeAd.hasVideo() ? tellalinNativeAd.adCampaign.isUSP : true);
                }
                if (tellalinNativeAd.videoTracker != null) {
                    tellalinNativeAd.videoTracker = null;
                }
            } catch (Throwable t) {
                PokktLog.error("", t); 
            }
            // Cleared even when cleanup threw, so a second onDestroy does nothing.
            nativeAd = null;
        }
    }

    @Override
    public void onPause() {
        PokktLog.debug("pause");
    }

    @Override
    public void onResume() {
        PokktLog.debug("resume");
    }

    @Override
    public void adReady(String adId, PokktNativeAd nativeAd) {
        try {
            PokktLog.debug("ad loaded");
            // Wraps the Tellalin ad with the context saved at request time. If mapping throws, AdMob
            // gets an internal error instead of a load.
            this.nativeAd = new PokktNativeAdMapper(context, nativeAd);
            if (listener!=null){
                listener.onAdLoaded(this.nativeAd);
            }

        } catch (Throwable t) {
            try {
                if (listener!=null){
                    listener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "", ""));
                }
            } catch (Throwable th) {
                PokktLog.error("", th);
            }
        }
    }

    @Override
    public void adFailed(String msg, String reason) {
        try {
            PokktLog.debug(reason);
            // Example: with three ids, a failure at index 0 requests index 1. A failure at index 2
            // fails the check 3 < 3 and reports no fill.
            if (screenIndex + 1 < screenIds.size()) {
                screenIndex++;
                TellalinAds.requestNativeAd(screenIds.get(screenIndex), this, adRequestOptions);
            } else {
                if (listener!=null){
                    listener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL, "", ""));
                }
            }
        } catch (Throwable th) {
            // An exception while retrying also ends the request as no fill.
            try {
                if (listener!=null){
                    listener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL, "", ""));
                }
            } catch (Throwable t) {
                PokktLog.error("", t);
            }
        }
    }

    @Override
    public void adClosed(String adId, boolean isExpired) {
        PokktLog.debug("ad closed ");
    }
}
