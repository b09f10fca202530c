// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX Moloco adapter calls.
package com.moloco.sdk.publisher;

import android.content.Context;
import com.moloco.sdk.publisher.init.MolocoInitParams;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class Moloco {
    private static volatile String appKey;
    private static volatile String bidToken;

    private Moloco() {}

    /** Keeps the app key, mints this session's bid token and reports the status. */
    public static void initialize(MolocoInitParams initParams, MolocoInitializationListener listener) {
        String key = initParams.getAppKey();
        if (key == null || key.isEmpty()) {
            if (listener != null) listener.onMolocoInitializationStatus(new MolocoInitStatus(Initialization.FAILURE, "App key is empty"));
            return;
        }
        appKey = key;
        bidToken = key + ":" + UUID.randomUUID();
        if (listener != null) listener.onMolocoInitializationStatus(new MolocoInitStatus(Initialization.SUCCESS, "Initialized"));
    }

    public static boolean isInitialized() {
        return appKey != null;
    }

    public static void getBidToken(MediationInfo mediationInfo, Context context, MolocoBidTokenListener listener) {
        String token = bidToken;
        if (token == null) {
            listener.onBidTokenResult("", MolocoAdError.ErrorType.SDK_INIT_ERROR);
        } else {
            listener.onBidTokenResult(token, null);
        }
    }

    public static void createInterstitial(MediationInfo mediationInfo, String adUnitId, String watermarkString,
                                          Function2<? super InterstitialAd, ? super MolocoAdError.AdCreateError, Unit> callback) {
        if (!isInitialized()) {
            callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
        } else {
            callback.invoke(new InterstitialAd(adUnitId), null);
        }
    }

    public static void createRewardedInterstitial(MediationInfo mediationInfo, String adUnitId, String watermarkString,
                                                  Function2<? super RewardedInterstitialAd, ? super MolocoAdError.AdCreateError, Unit> callback) {
        if (!isInitialized()) {
            callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
        } else {
            callback.invoke(new RewardedInterstitialAd(adUnitId), null);
        }
    }
}
