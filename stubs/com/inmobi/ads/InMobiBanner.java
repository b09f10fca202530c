// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import com.inmobi.ads.listeners.BannerAdEventListener;
import java.util.Map;

/** A filled banner is this plain grey view; it counts its impression once it is on screen. */
public class InMobiBanner extends RelativeLayout {
    public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS }

    private final long placementId;
    private BannerAdEventListener listener;
    private Map<String, String> extras;
    private boolean loaded;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setAnimationType(AnimationType type) {}

    /**
     * Ignored here, so this banner never refreshes, unlike the real one when auto-refresh is on.
     */
    public void setEnableAutoRefresh(boolean enabled) {}

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load(byte[] response) {
        StandInLoad.load(placementId, response, info -> {
            loaded = true;
            setBackgroundColor(Color.LTGRAY);
            BannerAdEventListener l = listener;
            if (l == null) return;
            l.onAdFetchSuccessful(this, info);
            l.onAdLoadSucceeded(this, info);
        }, (code, message) -> {
            BannerAdEventListener l = listener;
            if (l == null) return;
            InMobiAdRequestStatus status = new InMobiAdRequestStatus(code, message);
            l.onAdFetchFailed(this, status);
            l.onAdLoadFailed(this, status);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BannerAdEventListener l = listener;
        // Fires again on every re-attach while loaded.
        if (loaded && l != null) l.onAdImpression(this);
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
