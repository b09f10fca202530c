// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api.banner;

import android.graphics.Color;
import android.view.View;
import com.bytedance.sdk.openadsdk.api.PAGLoader;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/** A plain grey view stands for the banner creative; it reports showed once it is on screen. */
public final class PAGBannerAd {
    private View view;
    private PAGBannerAdInteractionListener listener;

    private PAGBannerAd() {}

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGLoader.load(slotId, request, listener, (slot, adString) -> new PAGBannerAd());
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        if (view == null) {
            view = new View(PAGSdk.getContext());
            view.setBackgroundColor(Color.LTGRAY);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    PAGBannerAdInteractionListener l = listener;
                    if (l != null) l.onAdShowed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {}
            });
        }
        return view;
    }

    public void destroy() {
        listener = null;
        view = null;
    }
}
