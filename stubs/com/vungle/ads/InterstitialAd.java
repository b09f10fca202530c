// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

import android.content.Context;

public final class InterstitialAd extends BaseFullscreenAd {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    @Override
    public InterstitialAdListener getAdListener() { return adListener; }

    public void setAdListener(InterstitialAdListener listener) { adListener = listener; }
}
