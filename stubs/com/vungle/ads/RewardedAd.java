// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

import android.content.Context;

public final class RewardedAd extends BaseFullscreenAd {
    private RewardedAdListener adListener;

    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    @Override
    public RewardedAdListener getAdListener() { return adListener; }

    public void setAdListener(RewardedAdListener listener) { adListener = listener; }

    /** The placeholder video plays to its end, so the user earns the reward. */
    @Override
    void onPlayed(BaseAdListener l) {
        ((RewardedAdListener) l).onAdRewarded(this);
    }
}
