// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

/** A filled splash bid is a placeholder: a show in its container ends at once (dismissed, close type 1). */
public class MBSplashHandler {
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private String creativeId;
    private String readyToken;

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this(placementId, unitId);
    }

    public MBSplashHandler(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void preLoadByToken(String token) {
        StandInBid.load(token, () -> {
            creativeId = StandInBid.creativeId(ids.getUnitId(), token);
            readyToken = token;
            MBSplashLoadListener l = loadListener;
            if (l != null) l.onLoadSuccessed(ids, 1);
        }, error -> {
            MBSplashLoadListener l = loadListener;
            if (l != null) l.onLoadFailed(ids, error, 1);
        });
    }

    public boolean isReady(String token) {
        return token != null && token.equals(readyToken);
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public void show(ViewGroup container, String token) {
        MBSplashShowListener l = showListener;
        if (l == null) return;
        if (!isReady(token)) {
            l.onShowFailed(ids, "no ads available can show");
            return;
        }
        readyToken = null;
        l.onShowSuccessed(ids);
        l.onDismiss(ids, 1);
    }

    public void onDestroy() {
        loadListener = null;
        showListener = null;
        readyToken = null;
    }
}
