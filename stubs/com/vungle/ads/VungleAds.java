// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

import android.content.Context;
import java.util.UUID;

public final class VungleAds {
    private static volatile boolean initialized;
    private static volatile String appId;
    private static volatile String bidToken;
    private static volatile String integrationName;

    private VungleAds() {}

    /** Keeps the app id, mints this session's bid token and reports success. */
    public static void init(Context context, String vungleAppId, InitializationListener listener) {
        if (vungleAppId == null || vungleAppId.isEmpty()) {
            listener.onError(new VungleError(2, "Invalid app id"));
            return;
        }
        appId = vungleAppId;
        bidToken = vungleAppId + ":" + UUID.randomUUID();
        initialized = true;
        listener.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getSdkVersion() {
        // This is fixed here; the real SDK reports its own version.
        return "7.7.7";
    }

    /** The mediation layer's name and version, which the stand-in only keeps. */
    public static void setIntegrationName(String name, String version) {
        integrationName = name + "/" + version;
    }

    public static void getBiddingToken(Context context, BidTokenCallback callback) {
        String token = bidToken;
        if (token == null) {
            callback.onBidTokenError("SDK not initialized");
        } else {
            callback.onBidTokenCollected(token);
        }
    }
}
