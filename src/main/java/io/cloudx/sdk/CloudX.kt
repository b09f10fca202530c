package io.cloudx.sdk

import android.content.Context
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.CXInterstitialAd
import io.cloudx.sdk.internal.ads.fullscreen.rewarded.CXRewardedAd
import io.cloudx.sdk.internal.ads.nativead.CXNativeAdLoader
import io.cloudx.sdk.internal.arbiter.CXArbiterCoordinator
import io.cloudx.sdk.internal.initialization.InitializationState

/** The SDK's entry point. */
object CloudX {

    /**
     * Built on the first arbiter call only.
     */
    private val arbiterCoordinator by lazy { CXArbiterCoordinator() }

    /** Starts initialization; [listener] is told the outcome on the main thread. */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        configuration: CloudXInitializationConfiguration,
        listener: CloudXInitializationListener? = null,
    ) = CXSdk.instance.initialize(context, configuration, listener)

    /**
     * True only in the Initialized state; false while no SDK instance exists.
     */
    @JvmStatic
    fun isInitialized(): Boolean = CXSdk.instanceOrNull?.initState?.value is InitializationState.Initialized

    @JvmStatic
    fun setMinLogLevel(level: CloudXLogLevel) {
        // A global setting that does not depend on initialize.
        CXLogger.minLogLevel = level
    }

    /** Reports revenue earned outside CloudX; false when the SDK is not initialized or drops it. */
    @JvmStatic
    fun reportRevenueData(data: CloudXRevenueData): Boolean =
        CXSdk.instanceOrNull?.sdkContext?.ilrdTracker?.reportRevenueData(data) ?: false

    /**
     * Each call returns a new ad for [adUnitId].
     */
    @JvmStatic
    fun createInterstitial(context: Context, adUnitId: String): CloudXInterstitialAd = CXInterstitialAd(adUnitId)

    @JvmStatic
    fun createRewarded(context: Context, adUnitId: String): CloudXRewardedAd = CXRewardedAd(adUnitId)

    @JvmStatic
    fun createNativeAdLoader(context: Context, adUnitId: String): CloudXNativeAdLoader = CXNativeAdLoader(adUnitId)

    /** Picks the winner among [configuration]'s bids; [listener] always hears a result. */
    @JvmStatic
    fun arbiter(configuration: CloudXArbiterConfiguration, listener: CloudXArbiterListener) =
        arbiterCoordinator.run(configuration, listener)
}
