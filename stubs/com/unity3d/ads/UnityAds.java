// Stand-in for the Unity Ads SDK (com.unity3d.ads, its load/show API), which no registry serves (LevelPlay's mediation-sdk is another SDK): only what the CloudX Unity Ads adapter calls.
package com.unity3d.ads;

public final class UnityAds {
    private UnityAds() {}

    /** Nothing in the app starts Unity Ads (the adapter has no initializer), so it never is. */
    public static boolean isInitialized() {
        return false;
    }
}
