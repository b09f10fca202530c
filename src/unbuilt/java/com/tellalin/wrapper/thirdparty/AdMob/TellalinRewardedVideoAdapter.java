/*
 * Serves as AdMob's rewarded adapter and ad object, and also listens for Tellalin ad events.
 * initialize and loadRewardedAd both parse the "parameter" server string through
 * PokktWrapperHelper and start SDK init when it has not run. loadVideo then reads SCREEN, RWD,
 * SKIP and GDPR, installs a manager-wide AdConfig and caches an ad for the screen id.
 * adCachingResult turns a cached ad into a MediationRewardedAdCallback through
 * loadCallback.onSuccess, and showAd shows the stored screenId. Display, reward, click and close
 * events are posted to the main looper and forwarded to rewardedCallback, and they are dropped
 * while it is still null.
 */
package com.tellalin.wrapper.thirdparty.AdMob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.tellalin.sdk.TellalinAdRequest;

import java.util.List;

import ads.TellalinAds;

import callbacks.InitCallback;

import config.AdConfig;

import core.PokktManager;

import logging.PokktLog;

import org.json.JSONObject;

import util.TextUtil;

import wrapper.PokktWrapperHelper;

/**
 * AdMob rewarded mediation adapter: it initializes the Tellalin SDK, caches an ad for the SCREEN id
 * and forwards Tellalin callbacks to AdMob on the main thread.
 */
public class TellalinRewardedVideoAdapter extends Adapter implements MediationRewardedAd, TellalinAds.AdListener {

    /**
     * Kept from loadRewardedAd and used for load results, and also for show failures.
     */
    public MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback;
    /**
     * Set only when caching succeeds; the display, reward, click and close callbacks do nothing
     * while it is null.
     */
    public MediationRewardedAdCallback rewardedCallback;
    /**
     * Filled by loadVideo and read by showAd, so a show only targets the right screen after a
     * load.
     */
    public String screenId = "";
    /**
     * Taken from RWD and returned as the reward type in onUserEarnedReward.
     */
    public String rewardType = "";
    public final String logTag = "TellalinRewardedVideoAdapter";

    @Override
    public VersionInfo getVersionInfo() {
        try {
            String adapterVersion = "8.2.0";
            String[] splits = adapterVersion.split("\\.");
            String major = splits[0];
            String minor = splits[1];
            int patch = 0;
            if(splits.length > 3) {
                 patch = Integer.parseInt(splits[2]) * 100 + Integer.parseInt(splits[3]);
            }
            return new VersionInfo(Integer.parseInt(major), Integer.parseInt(minor), patch);
        } catch (Throwable t) {
            PokktLog.error("VersionInfo failed", t); //$NON-NLS-1$
        }
        // Reached only when parsing threw.
        return new VersionInfo(8, 2, 0);
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        try {
            String version = "8.2.0";
            String[] splits = version.split("\\.");
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = 0; // default
            // For "8.2.0", micro is 0, so the result is 8.2.0.
            if (splits.length > 2) {
                micro = Integer.parseInt(splits[2]);
            }
            return new VersionInfo(major, minor, micro);
        } catch (Throwable t) {
            PokktLog.error("SDKVersionInfo failed", t); //$NON-NLS-1$
        }
        return new VersionInfo(8, 2, 0);
    }


    @Override
    public void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> configurations) {
        try {
            Log.d(logTag, "initialize");
            // When the SDK is already initialized, success is reported at once.
            if(PokktWrapperHelper.isInitialized()){
                callback.onInitializationSucceeded();
                return;
            }
            // Only the first configuration's "parameter" is read. An empty list throws here, and
            // the catch reports "error".
            String parameters = configurations.get(0).getServerParameters().getString("parameter");
            if (PokktWrapperHelper.parseParameters(context, parameters)) {
                PokktLog.info("Tellalin SDK initializing");
                // A non-Activity context makes this cast throw, which ends in
                // onInitializationFailed("error").
                PokktManager.getInstance().initialize(PokktWrapperHelper.appId, PokktWrapperHelper.securityKey, (Activity) context, new InitCallback() {
                    @Override
                    public void onComplete(String msg) {
                        // A non-empty message means init failed, and that message is passed to
                        // AdMob.
                        if(TextUtil.isNotEmpty(msg)){
                            callback.onInitializationFailed(msg);
                        }else {
                            callback.onInitializationSucceeded();
                        }
                    }
                });
            } else {
                callback.onInitializationFailed("Invalid parameters");
            }
        } catch (Throwable t) {
            PokktLog.error("Failed to load ad", t); //$NON-NLS-1$
            callback.onInitializationFailed("error");
        }
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        Log.d(logTag, "Load video ad from wrapper");

        try {
            // Stored first so that every failure path below, and the later caching result, can
            // reach it.
            loadCallback = mediationAdLoadCallback;
            Context context = mediationRewardedAdConfiguration.getContext();
            String parameters = mediationRewardedAdConfiguration.getServerParameters().getString("parameter");
            if (PokktWrapperHelper.parseParameters(context, parameters)) {
                // When the SDK is ready the load runs at once; otherwise it waits in the init
                // callback.
                if (PokktWrapperHelper.isInitialized()){
                    loadVideo(context, parameters);
                }else {
                    PokktLog.debug("Tellalin SDK Initializing");
                    PokktManager.getInstance().initialize(PokktWrapperHelper.appId, PokktWrapperHelper.securityKey, (Activity) context, new InitCallback() {
                        @Override
                        public void onComplete(String msg) {
                            // The ad is loaded after init only when init succeeded; otherwise
                            // the load is reported failed once initialization has finished.
                            if (!TextUtil.isNotEmpty(msg)){
                                loadVideo(context,parameters);
                            } else if (loadCallback != null) {
                                loadCallback.onFailure(new AdError(0, "Init not done", ""));
                            }
                        }
                    });
                }
            } else {
                if (loadCallback != null) {
                    loadCallback.onFailure(new AdError(0, "Invalid parameters",""));
                }
            }

        } catch (Throwable t) {
            PokktLog.error("Failed to load ad", t); //$NON-NLS-1$
            if (loadCallback != null) {
                loadCallback.onFailure(new AdError(0, "Failed to load ad", ""));
            }
        }
    }

    @Override
    public void showAd(Context context) {
        try {
            // A show failure is reported through loadCallback.onFailure, not through
            // rewardedCallback.
            if(PokktWrapperHelper.isInitialized()){
                PokktLog.debug("Show video from wrapper");
                PokktWrapperHelper.setContext(context);
                // The outcome arrives later through adDisplayedResult, then adGratified and
                // adClosed.
                TellalinAds.showAd(screenId, this, null);
            }else {
                PokktLog.info("Tellalin SDK init not done");
                if (loadCallback != null) {
                    loadCallback.onFailure(new AdError(0, "Init not done", ""));
                }
            }
        } catch (Throwable t) {
            PokktLog.error("Ad Show Failed", t);
            if (loadCallback != null) {
                loadCallback.onFailure(new AdError(0, "Ad Show Failed", ""));
            }
        }
    }

    public final void loadVideo(Context context, String parameter) {
        try {
            JSONObject jsonObject = new JSONObject(parameter);
            // A missing SCREEN leaves screenId empty, and the cache request is still sent with it.
            screenId = jsonObject.optString("SCREEN", "").trim();
            rewardType = jsonObject.optString("RWD", "").trim();
            AdConfig config = new AdConfig();
            // optInt falls back to 10 when SKIP is absent or not a number.
            int skipTime = jsonObject.optInt("SKIP", 10);
            // Written to the shared helper, so it applies to all Tellalin requests, not only this
            // one.
            PokktWrapperHelper.gdprApplicable = jsonObject.optBoolean("GDPR",false);
            config.skipTime = skipTime;
            // Replaces the manager's config, so the skip time applies to later ads too.
            PokktManager.getInstance().adConfig = config;
            PokktWrapperHelper.setContext(context); 
            // The result arrives in adCachingResult.
            PokktManager.getInstance().cacheAd(new TellalinAdRequest(screenId), this); 
        } catch (Throwable t) {
            PokktLog.error("Failed to load Video", t); //$NON-NLS-1$
            if (loadCallback != null) {
                loadCallback.onFailure(new AdError(0, "Failed to load video", ""));
            }
        }
    }

    @Override
    public void adCachingResult(String adId, boolean success, double adTime, String reason) {
        try {
            // onSuccess returns the callback that all later events go through.
            if (success) {
                PokktLog.debug("Ad caching completed");
                if (loadCallback != null)
                    rewardedCallback = loadCallback.onSuccess(this);
            } else {
                PokktLog.debug("Ad caching failed "+reason);
                if (loadCallback != null)
                    loadCallback.onFailure(new AdError(0, reason, ""));
            }
        } catch (Throwable t) {
            PokktLog.error("Failed to load ad", t); //$NON-NLS-1$
        }
    }

    @Override
    public void adDisplayedResult(String adId, final boolean isDisplayed, String reason) {
        PokktLog.debug((isDisplayed)?"Ad displayed":"Ad failed to show "+reason);
        if (rewardedCallback != null) {
            // Tellalin callbacks may come on another thread, so AdMob callbacks are posted to the
            // main looper.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Success reports opened, video start and impression in that order; a failed
                    // display is reported as a close.
                    if (isDisplayed) {
                        rewardedCallback.onAdOpened();
                        rewardedCallback.onVideoStart();
                        rewardedCallback.reportAdImpression();
                    } else {
                        rewardedCallback.onAdClosed();
                    }
                }
            });
        }
    }

    @Override
    public void adGratified(String adId, final double adTime) {
        PokktLog.debug("Ad gratified");
        if (rewardedCallback != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedCallback.onUserEarnedReward(new RewardItem() {
                        @Override
                        public String getType() {
                            return rewardType;
                        }

                        @Override
                        public int getAmount() {
                            // The cast truncates toward zero, so an adTime of 29.7 gives an amount
                            // of 29.
                            return (int) adTime;
                        }
                    });
                }
            });

        }
    }

    @Override
    public void adClicked(String errorString) {
        PokktLog.debug("video clicked");
        if (rewardedCallback != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the main looper like the other forwarded events.
                    rewardedCallback.reportAdClicked();
                }
            });

        }
    }

    @Override
    public void adClosed(String errorResponse, final boolean isRewardComplete) {
        PokktLog.debug((isRewardComplete)?"Ad completed":"Ad skipped");
        PokktLog.debug("Ad closed");
        if (rewardedCallback != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Video completion is reported only when the reward completed; the close is
                    // always reported after it.
                    if (isRewardComplete)
                        rewardedCallback.onVideoComplete();
                    rewardedCallback.onAdClosed();
                }
            });

        }
    }
}
