// Stand-in for the Unity Ads SDK (com.unity3d.ads, its load/show API), which no registry serves (LevelPlay's mediation-sdk is another SDK): only what the CloudX Unity Ads adapter calls.
package com.unity3d.ads;

import android.app.Activity;

public final class RewardedAd extends BaseAd<RewardedAd> {
    private RewardedAd() {}

    public static void load(LoadConfiguration configuration, LoadListener<RewardedAd> listener) {
        answer(configuration, listener);
    }

    public void show(Activity activity, ShowConfiguration configuration, RewardedShowListener listener) {
        listener.onFailed(this, new UnityAdsError(52101, "Unity Ads is not initialized"));
    }
}
