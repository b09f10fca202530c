package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

/**
 * The rewarded videos that unlock an item, through IronSource. The screen's listener hears the
 * reward and the close; when no video can be shown, the screen gets the "CloseActivity" broadcast
 * sent from AdManager2 and takes its own way.
 */
public class AdManager2 implements LevelPlayRewardedVideoListener {
    private static AdManager2 instance;
    private final Context context;
    private RewardedVideoAdListener rewardListener;
    private boolean available;

    private AdManager2(Context context) {
        // The application context, so the singleton holds no screen.
        this.context = context.getApplicationContext();
    }

    /**
     * The first call registers the instance with IronSource; after destroy() the next call builds
     * a new one and registers it again.
     */
    public static synchronized AdManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager2(context);
            IronSource.setLevelPlayRewardedVideoListener(instance);
        }
        return instance;
    }

    /**
     * One listener at a time; a new screen replaces the previous one.
     */
    public void setRewardListener(RewardedVideoAdListener listener) {
        this.rewardListener = listener;
    }

    public void loadRewardAd() {
        // No second load while a video is available.
        if (available) return;
        try {
            IronSource.loadRewardedVideo();
        } catch (RuntimeException e) {
            AppHelper.logException(e, "loadRewardAd");
        }
    }

    public void showRewardAd() {
        if (available) {
            // Cleared before showing so one video is not shown twice; onAdAvailable sets it again
            // for the next one.
            available = false;
            IronSource.showRewardedVideo();
        } else {
            // Without a video the screen hears the broadcast and takes its own way instead of
            // waiting for a reward.
            sendFailed();
        }
    }

    public void destroy() {
        // The screen is no longer called back, and the next getInstance() builds a fresh manager.
        rewardListener = null;
        synchronized (AdManager2.class) {
            instance = null;
        }
    }

    private void sendFailed() {
        Context app = MainApplication.getInstance();
        Intent intent = new Intent("CloseActivity").setPackage(app.getPackageName());
        // SendFrom names AdManager2 here and MainApplication in AdManager, so receivers of the
        // shared action can tell them apart.
        intent.putExtra("SendFrom", AdManager2.class.getSimpleName());
        app.sendBroadcast(intent);
    }

    @Override public void onAdAvailable(AdInfo adInfo) { available = true; if (rewardListener != null) rewardListener.onRewardedVideoAdLoaded(); }
    @Override public void onAdUnavailable() { available = false; }
    @Override public void onAdOpened(AdInfo adInfo) { if (rewardListener != null) rewardListener.onRewardedVideoAdOpened(); }
    @Override public void onAdShowFailed(IronSourceError error, AdInfo adInfo) { sendFailed(); }
    @Override public void onAdClicked(Placement placement, AdInfo adInfo) { }
    /**
     * The reward is passed on without an item; the screen knows what it unlocks.
     */
    @Override public void onAdRewarded(Placement placement, AdInfo adInfo) { if (rewardListener != null) rewardListener.onRewarded(null); }
    @Override public void onAdClosed(AdInfo adInfo) { if (rewardListener != null) rewardListener.onRewardedVideoAdClosed(); }
}
