// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

import android.content.Context;

/** The stand-in draws nothing: a play starts, counts the impression and ends at once. */
public abstract class BaseFullscreenAd extends BaseAd {
    protected BaseFullscreenAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    void onPlayed(BaseAdListener l) {}

    public void play(Context context) {
        BaseAdListener l = getAdListener();
        if (l == null) return;
        if (!canPlayAd()) {
            l.onAdFailedToPlay(this, new VungleError(210, "Ad not playable"));
            return;
        }
        played = true;
        l.onAdStart(this);
        l.onAdImpression(this);
        onPlayed(l);
        l.onAdEnd(this);
    }
}
