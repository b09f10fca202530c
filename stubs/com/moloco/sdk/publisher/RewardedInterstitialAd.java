// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX Moloco adapter calls.
package com.moloco.sdk.publisher;

public final class RewardedInterstitialAd extends FullscreenAd<RewardedInterstitialAdShowListener> {
    RewardedInterstitialAd(String adUnitId) { super(adUnitId); }

    /** The placeholder video plays to its end, so the user earns the reward. */
    @Override
    void onShown(RewardedInterstitialAdShowListener listener) {
        listener.onRewardedVideoStarted(ad());
        listener.onRewardedVideoCompleted(ad());
        listener.onUserRewarded(ad());
    }
}
