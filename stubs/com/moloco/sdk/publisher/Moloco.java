// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX and AdMob Moloco adapters call.
package com.moloco.sdk.publisher;

import android.app.Activity;
import android.content.Context;
import com.moloco.sdk.publisher.init.MolocoInitParams;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class Moloco {
    private static volatile String appKey;
    private static volatile String bidToken;

    /**
     * The ad units Moloco's ad server has inventory for in a load without a bid response (the
     * server is not reachable here): empty unless a test adds one.
     */
    public static final Set<String> fillUnits = ConcurrentHashMap.newKeySet();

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

    public static void createNativeAd(MediationInfo mediationInfo, String adUnitId, String watermarkString,
                                      Function2<? super NativeAd, ? super MolocoAdError.AdCreateError, Unit> callback) {
        if (!isInitialized()) {
            callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
        } else {
            callback.invoke(new NativeAd(adUnitId), null);
        }
    }

    /** The ad, or null before the SDK is initialized. */
    public static InterstitialAd createInterstitial(Activity activity, String adUnitId) {
        return isInitialized() ? new InterstitialAd(adUnitId) : null;
    }

    public static RewardedInterstitialAd createRewardedInterstitial(Activity activity, String adUnitId) {
        return isInitialized() ? new RewardedInterstitialAd(adUnitId) : null;
    }

    public static Banner createBanner(Activity activity, String adUnitId) {
        return isInitialized() ? new Banner(activity, adUnitId) : null;
    }

    public static NativeAdForMediation createNativeAd(Activity activity, String adUnitId) {
        return isInitialized() ? new NativeAdForMediation(adUnitId) : null;
    }
}
