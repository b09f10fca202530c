// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

/** A filled banner is this plain grey view; it logs its impression once it is on screen. */
public class MBBannerView extends RelativeLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;
    private String creativeId;
    private boolean loaded;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * This stub ignores the interval; Mintegral's banner reloads itself on it.
     */
    public void setRefreshTime(int seconds) {}

    public void setAllowShowCloseBtn(boolean allow) {}

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        StandInBid.load(token, () -> {
            creativeId = StandInBid.creativeId(ids.getUnitId(), token);
            loaded = true;
            setBackgroundColor(Color.LTGRAY);
            BannerAdListener l = listener;
            if (l != null) l.onLoadSuccessed(ids);
        }, error -> {
            BannerAdListener l = listener;
            if (l != null) l.onLoadFailed(ids, error);
        });
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BannerAdListener l = listener;
        if (loaded && l != null) l.onLogImpression(ids);
    }

    public void release() {
        listener = null;
        loaded = false;
    }
}
