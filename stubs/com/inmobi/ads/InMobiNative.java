// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.media.ads.nativeAd.InMobiNativeImage;
import com.inmobi.media.ads.nativeAd.InMobiNativeViewData;
import java.util.Map;

/**
 * A filled native ad is a placeholder: a title, a description and a call to action, no images or
 * video; registering its view counts the impression.
 */
public class InMobiNative {
    private final long placementId;
    private NativeAdEventListener listener;
    private Map<String, String> extras;
    private boolean loaded;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public Map<String, String> getExtras() { return extras; }

    public void setExtras(Map<String, String> extras) { this.extras = extras; }

    public void load(byte[] response) {
        StandInLoad.load(placementId, response, info -> {
            loaded = true;
            NativeAdEventListener l = listener;
            if (l != null) l.onAdLoadSucceeded(this, info);
        }, (code, message) -> {
            NativeAdEventListener l = listener;
            if (l != null) l.onAdLoadFailed(this, new InMobiAdRequestStatus(code, message));
        });
    }

    public String getAdTitle() { return loaded ? "Placeholder ad" : null; }

    public String getAdDescription() { return loaded ? "Placeholder native ad" : null; }

    public String getCtaText() { return loaded ? "Open" : null; }

    public String getAdvertiserName() { return null; }

    public float getAdRating() { return 0f; }

    public boolean isVideo() { return false; }

    public InMobiNativeImage getAdIcon() { return null; }

    public View getAdChoiceIcon() { return null; }

    public View getMediaView() { return null; }

    /**
     * Fires the impression at once on each call while loaded; the real SDK waits until the ad is
     * viewed.
     */
    public void registerViewForTracking(InMobiNativeViewData viewData) {
        NativeAdEventListener l = listener;
        if (loaded && l != null) l.onAdImpression(this);
    }

    public void unTrackViews() {}

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
