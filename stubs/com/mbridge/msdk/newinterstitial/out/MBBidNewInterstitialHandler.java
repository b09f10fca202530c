// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.newinterstitial.out;

import android.app.Activity;
import android.content.Context;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.StandInBid;

/** A filled bid is a placeholder: it draws nothing; a show plays it through and closes at once. */
public class MBBidNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private String creativeId;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        StandInBid.load(token, () -> {
            creativeId = StandInBid.creativeId(ids.getUnitId(), token);
            ready = true;
            NewInterstitialListener l = listener;
            if (l == null) return;
            l.onLoadCampaignSuccess(ids);
            l.onResourceLoadSuccess(ids);
        }, error -> {
            NewInterstitialListener l = listener;
            if (l != null) l.onResourceLoadFail(ids, error);
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public void showFromBid(Activity activity) {
        NewInterstitialListener l = listener;
        if (l == null) return;
        if (!ready) {
            l.onShowFail(ids, "no ads available can show");
            return;
        }
        ready = false;
        l.onAdShow(ids);
        l.onVideoComplete(ids);
        l.onAdClose(ids, new RewardInfo(true));
    }
}
