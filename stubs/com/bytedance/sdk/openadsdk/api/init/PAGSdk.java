// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest;
import java.util.UUID;

public final class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile PAGConfig config;
    private static volatile Context appContext;
    private static volatile String biddingToken;

    private PAGSdk() {}

    /** Keeps the config, mints this session's bidding token and reports success. */
    public static void init(Context context, PAGConfig pagConfig, PAGInitCallback callback) {
        appContext = context.getApplicationContext();
        biddingToken = pagConfig.appId + ":" + UUID.randomUUID();
        config = pagConfig;
        if (callback != null) callback.success();
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    /** The application context given at init, for the stand-in's views. */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Fixed version string in this stub; the real Pangle SDK reports its own build.
     */
    public static String getSDKVersion() {
        return "7.2.0.3";
    }

    /** Answers with this session's token, or an empty one before init. */
    public static void getBiddingToken(Context context, PAGBiddingRequest request, BiddingTokenCallback callback) {
        String token = biddingToken;
        callback.onBiddingTokenCollected(token == null ? "" : token);
    }
}
