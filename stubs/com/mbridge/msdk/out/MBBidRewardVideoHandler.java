// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;

/** A filled bid is a placeholder: it plays nothing; a show counts as watched to the end and closes at once. */
public class MBBidRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private String creativeId;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        StandInBid.load(token, () -> {
            creativeId = StandInBid.creativeId(ids.getUnitId(), token);
            ready = true;
            RewardVideoListener l = listener;
            if (l == null) return;
            l.onLoadSuccess(ids);
            l.onVideoLoadSuccess(ids);
        }, error -> {
            RewardVideoListener l = listener;
            if (l != null) l.onVideoLoadFail(ids, error);
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public void showFromBid(Activity activity) {
        RewardVideoListener l = listener;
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
