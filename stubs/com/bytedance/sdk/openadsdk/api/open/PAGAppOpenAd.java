// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGLoader;

/** A placeholder ad: it draws nothing; a show reports showed and dismissed at once. */
public final class PAGAppOpenAd {
    private PAGAppOpenAdInteractionListener listener;

    private PAGAppOpenAd() {}

    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PAGLoader.load(slotId, request, listener, (slot, adString) -> new PAGAppOpenAd());
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGAppOpenAdInteractionListener l = listener;
        if (l == null) return;
        l.onAdShowed();
        l.onAdDismissed();
    }
}
