/*
 * Serves Tellalin interstitials through the newer AdMob mediation Adapter API, acting as both the
 * adapter and the ad it loads. initialize validates the first configuration's "parameter" value
 * and starts the SDK. loadInterstitialAd stores the load callback and asks SdkManager to cache an
 * ad for the screen named in that JSON value. adCachingResult then obtains the per-ad callback
 * from onSuccess or reports failure, and showAd presents the saved screen, with display, click and
 * close events relayed through that callback on the main thread. The screen and callback fields
 * carry state from load to show.
 */
package com.tellalin.wrapper.thirdparty.AdMob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.constraintlayout.motion.widget.c_2;

import ads.AdPresenter;

import callback.InitListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import config.WrapperConfig;

import core.SdkManager;

import helper.StringJoinHelper;

import java.util.List;

import logging.Logger;

import org.json.JSONObject;

import util.CommonUtils;

public class TellalinCustomEventInterstitial extends Adapter implements MediationInterstitialAd, AdPresenter.AdEventListener {

    public final String TAG = "TellalinCustomEventInterstitial";
    /**
     * Stored at the start of each load so adCachingResult and later failures report to it; a new
     * load replaces it.
     */
    public MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback = null;
    /**
     * Set only when caching succeeds, from the value onSuccess returns; until then, click, close
     * and display events are dropped.
     */
    public MediationInterstitialAdCallback callback;
    /**
     * Screen name from the last load's parameter JSON; showAd uses it, so it stays empty if no
     * load has set it.
     */
    public String screen = "";

    @Override
    public void adClicked(String placementName) {
        Logger.info("Ad clicked");

        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.reportAdClicked();
                }
            });
        }
    }

    @Override
    public void adClosed(String placementName, boolean isVideoCompleted) {

        // The completion flag only changes the log line; AdMob is told only that the ad closed.
        Logger.info(isVideoCompleted ? "Ad completed" : "Ad skipped");
        Logger.info("Ad closed");

        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdClosed();
                }
            });
        }
    }

    @Override
    public void adCachingResult(String placementName, final boolean success, double ecpmValue, final String failureReason) {

        // The success flag, not the failure reason, decides the outcome; the reason only affects
        // the log line.
        Handler handler = new Handler(Looper.getMainLooper());

        Logger.info(TextUtils.isEmpty(failureReason) ? "Ad caching completed" : StringJoinHelper.join("Ad caching failed ", failureReason));
        if (loadCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // onSuccess returns the per-ad callback, which the display, click and
                        // close handlers use from then on.
                        callback = loadCallback.onSuccess(TellalinCustomEventInterstitial.this);
                    } else {
                        // A caching failure goes to c_2.a with code 3 and the stored load
                        // callback, not directly to onFailure.
                        c_2.a(3, "", "", loadCallback);
                    }
                }
            });
        }
    }

    @Override
    public void adDisplayedResult(final String placementName, final boolean success, final String failureReason) {

        Logger.info(success ? "Ad displayed" : StringJoinHelper.join("Ad failed to show ", failureReason));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // A successful display counts as both an opening and an impression,
                        // reported in that order.
                        callback.onAdOpened();
                        callback.reportAdImpression();
                    } else {
                        // Show failures use error code 9 with "TELLALIN" as the domain and the SDK's
                        // failure reason as the message.
                        callback.onAdFailedToShow(new AdError(9,
                                failureReason, "TELLALIN"));
                    }
                }
            });
        }
    }

    /**
     * Reward events are only logged; nothing is reported to AdMob for them.
     */
    @Override
    public void adGratified(String placementName, double engagementTime) {
        Logger.info("Ad Gratified");
    }

    public VersionInfo getSDKVersionInfo() {

        try {
            // The version is a fixed string, so "8.2.0" parses to 8.2.0; a missing third part
            // would default micro to 0.
            String versionString = "8.2.0";
            String[] splits = versionString.split("\\."); // returns [Strings..]

            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = splits.length > 2 ? Integer.parseInt(splits[2]) : 0;
            return new VersionInfo(major, minor, micro);
        } catch (Throwable t) {
            Logger.error("SDKVersionInfo failed", t);
        }
        // Reached only if parsing throws; this fallback matches the fixed string.
        return new VersionInfo(8, 2, 0);
    }

    public VersionInfo getVersionInfo() {

        try {
            String versionString = "8.2.0";
            String[] splits = versionString.split("\\."); // returns [Strings..]

            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = splits.length > 3 ? (Integer.parseInt(splits[2]) * 100) + Integer.parseInt(splits[3]) : 0;
            return new VersionInfo(major, minor, micro);
        } catch (Throwable t) {
            Logger.error("VersionInfo failed", t);
        }
        return new VersionInfo(8, 2, 0);
    }

    @Override
    public void initialize(Context context, final InitializationCompleteCallback initCallback, List<MediationConfiguration> list) {

        try {
            Log.d(TAG, "initialize");

            // If already initialized this reports success right away and returns.
            if (WrapperConfig.isInitialized()) {
                initCallback.onInitializationSucceeded();
                return;
            }
            // Only the first configuration is read. An empty list throws, and like a non-Activity
            // context, this is caught below and reported as "error".
            if (WrapperConfig.isValidParameter(context, list.get(0).getServerParameters().getString("parameter"))) {
                Logger.debug("Tellalin SDK initializing");
                SdkManager.getInstance().init(WrapperConfig.appId, WrapperConfig.securityKey, (Activity) context, new InitListener() {
                    @Override
                    public void onInitResult(String errorMessage) {
                        // A non-empty message from the SDK means failure and is passed on
                        // unchanged; any other result means success.
                        if (CommonUtils.isNotEmpty(errorMessage)) {
                            initCallback.onInitializationFailed(errorMessage);
                        } else {
                            initCallback.onInitializationSucceeded();
                        }
                    }
                });
            } else {
                initCallback.onInitializationFailed("Invalid parameters");
            }

        } catch (Throwable t) {
            Logger.error("Failed to load ad", t);
            initCallback.onInitializationFailed("error");
        }
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {

        try {
            Log.i(TAG, "Request Interstitial from wrapper");
            AdError adError;
            // Saved before validation, so every path below, including the catch, reports to this
            // request's callback.
            loadCallback = mediationAdLoadCallback;

            Context context = mediationInterstitialAdConfiguration.getContext();
            String serverParameter = mediationInterstitialAdConfiguration.getServerParameters().getString("parameter");

            if (WrapperConfig.isValidParameter(context,serverParameter)) {
                if (WrapperConfig.isInitialized()) {
                    JSONObject obj = new JSONObject(serverParameter);
                    screen = obj.optString("SCREEN", "").trim();
                    WrapperConfig.gdprEnabled = obj.optBoolean("GDPR", false);
                    WrapperConfig.setContext(context);

                    // Returns without reporting; the outcome arrives through adCachingResult.
                    SdkManager.getInstance().cacheAd(new com.tellalin.sdk.AdConfig(screen), this);
                    return;

                } else {
                    Logger.info("Tellalin SDK Initializing");
                    // Starts initialization without a listener and fails this load with NO_FILL; a
                    // later load can proceed once WrapperConfig reports the SDK initialized.
                    SdkManager.getInstance().init(WrapperConfig.appId, WrapperConfig.securityKey, (Activity) context, null);
                    adError = new AdError(AdRequest.ERROR_CODE_NO_FILL, "", "");
                }
            } else {
                Log.i(TAG, "Invalid parameters:" + serverParameter);
                adError = new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "", "");
            }
            loadCallback.onFailure(adError);

        } catch (Throwable t) {
            Logger.error("Failed to load interstitial", t);
            // Exceptions here, such as malformed parameter JSON, go to c_2.a with code 1.
            c_2.a(1, "", "", loadCallback);
        }
    }

    @Override
    public void showAd(Context context) {

        try {
            if (WrapperConfig.isInitialized()) {
                Logger.info("Show Interstitial from wrapper");
                WrapperConfig.setContext(context);
                // Shows the screen saved by the last load, passing null for the view; the result
                // comes back in adDisplayedResult.
                AdPresenter.showAd(screen, this, null);
            } else {
                Logger.debug("Tellalin SDK init not done");
                // If the SDK is not initialized, the failure goes to the load callback, not to the
                // ad callback's show-failure method.
                if (loadCallback != null) {
                    loadCallback.onFailure(new AdError(AdRequest.ERROR_CODE_NO_FILL,
                            "", ""));
                }
            }
        } catch (Throwable t) {
            Logger.error("Failed to load interstitial", t);
            if (loadCallback != null) {
                // An exception while showing goes to c_2.a with code 3, the same as a caching
                // failure.
                c_2.a(3, "", "", loadCallback);
            }
        }
    }
}
