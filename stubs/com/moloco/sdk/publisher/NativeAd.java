// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX and AdMob Moloco adapters call.
package com.moloco.sdk.publisher;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A native ad for one ad unit, drawn by the mediation layer. A load answers on the main thread (no
 * fill without a bid response); the placeholder ad's assets are a title, a description, a sponsor
 * and a call to action, with no media. The impression is reported once; each click is reported.
 */
public final class NativeAd implements AdLoad {
    public interface InteractionListener {
        void onGeneralClickHandled();

        void onImpressionHandled();
    }

    /** The loaded ad's assets. */
    public static final class Assets {
        private final String adUnitId;

        Assets(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getTitle() { return "Moloco ad"; }

        public String getDescription() { return "Placeholder ad for " + adUnitId; }

        public String getSponsorText() { return "Moloco"; }

        public String getCallToActionText() { return "Open"; }

        /** The placeholder has no rating, icon or media. */
        public Float getRating() { return null; }

        public android.net.Uri getIconUri() { return null; }

        public View getMediaView() { return null; }
    }

    private final String adUnitId;
    private InteractionListener interactionListener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionHandled;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public InteractionListener getInteractionListener() { return interactionListener; }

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

    /** Null until a load fills. */
    public Assets getAssets() { return isLoaded() ? new Assets(adUnitId) : null; }

    public void handleImpression() {
        InteractionListener l = interactionListener;
        if (!isLoaded() || impressionHandled) return;
        impressionHandled = true;
        if (l != null) l.onImpressionHandled();
    }

    public void handleGeneralAdClick() {
        InteractionListener l = interactionListener;
        if (isLoaded() && l != null) l.onGeneralClickHandled();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        interactionListener = null;
    }
}
