// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One placement's ad. A load answers on the main thread: it fails before init, and without a bid
 * payload it gets no fill (the ad service can't be reached); with a bid it fills.
 */
public abstract class BaseAd {
    protected final Context context;
    protected final String placementId;
    protected final AdConfig adConfig;
    private String creativeId;
    private String adapterAdFormat;
    protected boolean loaded;
    protected boolean played;

    protected BaseAd(Context context, String placementId, AdConfig adConfig) {
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
    }

    public abstract BaseAdListener getAdListener();

    /** Null until a load fills. */
    public String getCreativeId() { return creativeId; }

    /** The mediation ad format the adapter reports, which the stand-in only keeps. */
    public void setAdapterAdFormat(String format) { adapterAdFormat = format; }

    void onFilled() {}

    public boolean canPlayAd() { return loaded && !played; }

    public void load(String adMarkup) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseAdListener l = getAdListener();
            if (!VungleAds.isInitialized()) {
                if (l != null) l.onAdFailedToLoad(this, new VungleError(6, "SDK not initialized"));
            } else if (adMarkup == null || adMarkup.isEmpty()) {
                if (l != null) l.onAdFailedToLoad(this, new VungleError(10001, "No fill for placement " + placementId));
            } else {
                // Made up here from the placement and a markup hash; the real SDK reports the
                // served creative's id.
                creativeId = placementId + "-" + Integer.toHexString(adMarkup.hashCode());
                loaded = true;
                onFilled();
                if (l != null) l.onAdLoaded(this);
            }
        });
    }
}
