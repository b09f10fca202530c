// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A filled native bid is one placeholder campaign; registering its view logs the impression. */
public class MBBidNativeHandler {
    private final String unitId;
    private NativeListener.NativeAdListener listener;
    private String creativeId;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        unitId = (String) properties.get("unit_id");
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(String token) {
        StandInBid.load(token, () -> {
            creativeId = StandInBid.creativeId(unitId, token);
            NativeListener.NativeAdListener l = listener;
            if (l != null) {
                l.onAdLoaded(Collections.singletonList(new Campaign("Placeholder ad", "Placeholder native ad", "Open")), 0);
            }
        }, error -> {
            NativeListener.NativeAdListener l = listener;
            if (l != null) l.onAdLoadError(error);
        });
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public void registerView(View view, List<View> clickableViews, Campaign campaign) {
        NativeListener.NativeAdListener l = listener;
        if (l != null) l.onLoggingImpression(0);
    }

    public void unregisterView(View view, List<View> clickableViews, Campaign campaign) {}

    public void bidRelease() {
        listener = null;
    }
}
