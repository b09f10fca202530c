// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGLoader;

/** A placeholder ad: it plays nothing; a show reports showed, the earned reward and dismissed at once. */
public final class PAGRewardedAd {
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd() {}

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGLoader.load(slotId, request, listener, (slot, adString) -> new PAGRewardedAd());
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGRewardedAdInteractionListener l = listener;
        if (l == null) return;
        l.onAdShowed();
        l.onUserEarnedReward(new PAGRewardItem(1, ""));
        l.onAdDismissed();
    }
}
