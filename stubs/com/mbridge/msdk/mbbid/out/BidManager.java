// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import java.util.Map;

public final class BidManager {
    private BidManager() {}

    /** This session's buyer uid; null before init. */
    public static String getBuyerUid(Context context, Map<String, String> bidFilter) {
        return MBridgeSDKFactory.getMBridgeSDK().getBuyerUid();
    }
}
