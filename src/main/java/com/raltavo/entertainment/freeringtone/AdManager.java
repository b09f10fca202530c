package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.content.Intent;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

/**
 * The interstitials of the first app version, through IronSource (initialized by the main screen).
 * When a shown interstitial closes, or none could be shown, the screens waiting for it get the
 * "CloseActivity" broadcast sent from MainApplication.
 */
public class AdManager implements LevelPlayInterstitialListener {
    /**
     * Created lazily under the class lock. Nothing loads until init() set the context.
     */
    private static AdManager instance;
    private Context context;
    private boolean ready;

    public static synchronized AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public static void init(Context context) {
        AdManager manager = getInstance();
        // The application context, so the singleton holds no screen.
        manager.context = context.getApplicationContext();
        IronSource.setLevelPlayInterstitialListener(manager);
        manager.loadInterstitial();
    }

    public void loadInterstitial() {
        // No load before init() or after onExit(), and none while one is already loaded.
        if (context == null || ready) return;
        try {
            IronSource.loadInterstitial();
        } catch (RuntimeException e) {
            AppHelper.logException(e, "loadInterstitial");
        }
    }

    public boolean isInterstitialReady() {
        return ready;
    }

    /** Shows the loaded interstitial; without one, the waiting screens go on at once. */
    public void showInterstitial() {
        if (ready) {
            // Cleared before showing, so a second call does not show the same ad; the next load
            // starts when it closes.
            ready = false;
            IronSource.showInterstitial();
        } else {
            // No interstitial to wait for: the waiting screens are released now, and a load is
            // tried for the next time.
            sendClosed();
            loadInterstitial();
        }
    }

    /** The app closes: no more interstitial is loaded for it. */
    public void onExit() {
        // With context cleared, loadInterstitial() calls from late callbacks do nothing.
        IronSource.removeInterstitialListener();
        ready = false;
        context = null;
    }

    private void sendClosed() {
        Context ctx = MainApplication.getInstance();
        // setPackage limits delivery to this app. SendFrom lets receivers tell this sender from
        // AdManager2.
        Intent intent = new Intent("CloseActivity").setPackage(ctx.getPackageName());
        intent.putExtra("SendFrom", MainApplication.class.getSimpleName());
        ctx.sendBroadcast(intent);
    }

    @Override public void onAdReady(AdInfo adInfo) { ready = true; }
    @Override public void onAdLoadFailed(IronSourceError error) { ready = false; }
    @Override public void onAdOpened(AdInfo adInfo) { }
    @Override public void onAdShowSucceeded(AdInfo adInfo) { }
    /**
     * A failed show releases the waiting screens just as a close does.
     */
    @Override public void onAdShowFailed(IronSourceError error, AdInfo adInfo) { sendClosed(); loadInterstitial(); }
    @Override public void onAdClicked(AdInfo adInfo) { }
    @Override public void onAdClosed(AdInfo adInfo) { sendClosed(); loadInterstitial(); }
}
