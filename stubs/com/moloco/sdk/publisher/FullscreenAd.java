// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX Moloco adapter calls.
package com.moloco.sdk.publisher;

import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad for one ad unit. A load answers on the main thread: an empty bid response is
 * no fill (the ad service can't be reached), a bid response fills. The stand-in draws nothing: a
 * show reports shown and hidden at once.
 */
public abstract class FullscreenAd<L extends AdShowListener> implements AdLoad {
    private final String adUnitId;
    private boolean loaded;
    private boolean destroyed;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    MolocoAd ad() { return new MolocoAd("Moloco", adUnitId); }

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
            if (listener != null) listener.onAdLoadSuccess(ad());
        });
    }

    @Override
    public boolean isLoaded() { return loaded && !destroyed; }

    void onShown(L listener) {}

    public void show(L listener) {
        if (listener == null) return;
        if (!isLoaded()) {
            listener.onAdShowFailed(new MolocoAdError("Moloco", "Ad is not loaded", MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED));
            return;
        }
        loaded = false;
        listener.onAdShowSuccess(ad());
        onShown(listener);
        listener.onAdHidden(ad());
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
