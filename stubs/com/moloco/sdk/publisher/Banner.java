// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX and AdMob Moloco adapters call.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner for one ad unit: a grey view. A load answers on the main thread (no fill without a bid
 * response); once loaded, the banner reports shown when it is on screen.
 */
public final class Banner extends FrameLayout implements AdLoad {
    private final String adUnitId;
    private BannerAdShowListener adShowListener;
    private boolean loaded;
    private boolean destroyed;

    Banner(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdShowListener(BannerAdShowListener listener) { adShowListener = listener; }

    @Override
    public void load(String bidResponseJson, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (bidResponseJson == null || bidResponseJson.isEmpty()) {
                if (listener != null) {
                    listener.onAdLoadFailed(new MolocoAdError("Moloco", "No fill for ad unit " + adUnitId, MolocoAdError.ErrorType.AD_LOAD_FAILED));
                }
                return;
            }
            loaded = true;
            if (listener != null) listener.onAdLoadSuccess(new MolocoAd("Moloco", adUnitId));
        });
    }

    @Override
    public boolean isLoaded() { return loaded && !destroyed; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isLoaded() && adShowListener != null) adShowListener.onAdShowSuccess(new MolocoAd("Moloco", adUnitId));
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
