// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk;

import android.content.Context;
import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MBridgeSDK {
    public enum PLUGIN_LOAD_STATUS { INITIAL, INCOMPLETED, COMPLETED }

    private volatile PLUGIN_LOAD_STATUS status = PLUGIN_LOAD_STATUS.INITIAL;
    private volatile String buyerUid;
    private volatile Integer consentStatus;
    private volatile boolean doNotTrack;

    public MBridgeSDK() {}

    public PLUGIN_LOAD_STATUS getStatus() {
        return status;
    }

    /** This session's buyer uid, minted at init; null before. */
    public String getBuyerUid() {
        return buyerUid;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /** Completes at once: there is no network to fetch the app's settings from. */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        buyerUid = config.get("appId") + ":" + UUID.randomUUID();
        status = PLUGIN_LOAD_STATUS.COMPLETED;
        if (listener != null) listener.onInitSuccess();
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    /** Without an explicit choice the consent stays unknown. */
    public void setConsentStatus(Context context) {
        consentStatus = null;
    }

    public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }
}
