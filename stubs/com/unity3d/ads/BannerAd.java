// Stand-in for the Unity Ads SDK (com.unity3d.ads, its load/show API), which no registry serves (LevelPlay's mediation-sdk is another SDK): only what the CloudX Unity Ads adapter calls.
package com.unity3d.ads;

import android.view.View;

public final class BannerAd extends BaseAd<BannerAd> {
    private BannerAd() {}

    public static void load(BannerConfiguration configuration, LoadListener<BannerAd> listener) {
        answer(configuration, listener);
    }

    /** No banner is ever loaded, so there is no view. */
    public View getView() { return null; }
}
