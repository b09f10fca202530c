// Stand-in for the Unity Ads SDK (com.unity3d.ads, its load/show API), which no registry serves (LevelPlay's mediation-sdk is another SDK): only what the CloudX Unity Ads adapter calls.
package com.unity3d.ads;

import android.os.Handler;
import android.os.Looper;

/** A load answers on the main thread: before Unity Ads is initialized it fails with 52101. */
public abstract class BaseAd<T> {
    private AdExpiredListener<T> expiredListener;

    public void setOnAdExpired(AdExpiredListener<T> listener) { expiredListener = listener; }

    static <T> void answer(LoadConfiguration configuration, LoadListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdLoaded(null, new UnityAdsError(52101, "Unity Ads is not initialized; placement " + configuration.placementId)));
    }
}
