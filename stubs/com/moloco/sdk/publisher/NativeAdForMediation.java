// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX and AdMob Moloco adapters call.
package com.moloco.sdk.publisher;

import android.os.Handler;
import android.os.Looper;

/**
 * A native ad for one ad unit, drawn by the mediation layer. A load answers on the main thread (no
 * fill without a bid response); the placeholder ad is a title, a description and a call to action.
 */
public final class NativeAdForMediation implements AdLoad {
    public interface InteractionListener {
        void onGeneralClickHandled();

        void onImpressionHandled();
    }

    private final String adUnitId;
    private InteractionListener interactionListener;
    private boolean loaded;
    private boolean destroyed;

    NativeAdForMediation(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The assets the ad asks the ad server for (an OpenRTB native request). */
    public String getNativeAdOrtbRequestRequirements() {
        return "{\"native\":{\"assets\":[\"title\",\"description\",\"cta\"]}}";
    }

    public void setInteractionListener(InteractionListener listener) { interactionListener = listener; }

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

    public String getTitle() { return isLoaded() ? "Moloco ad" : null; }

    public String getDescription() { return isLoaded() ? "Placeholder ad for " + adUnitId : null; }

    public String getCallToActionText() { return isLoaded() ? "Open" : null; }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
