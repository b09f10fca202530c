// Stand-in for the Unity Ads SDK (com.unity3d.ads, its load/show API), which no registry serves (LevelPlay's mediation-sdk is another SDK): only what the CloudX Unity Ads adapter calls.
package com.unity3d.ads;

public interface InterstitialShowListener {
    void onStarted(InterstitialAd ad);

    void onFailed(InterstitialAd ad, UnityAdsError error);

    void onClicked(InterstitialAd ad);

    void onCompleted(InterstitialAd ad, ShowFinishState state);
}
