// Stand-in for the CloudX SDK's public surface (the io.cloudx.sdk.CloudX facade), which cannot be
// built here: its core (io/cloudx/sdk/internal, CXSdk) needs about 200 absent classes and a native
// library. It answers as the SDK does with no network: not initialized until initialize() is
// called; after that every load fails with NO_FILL through the caller's own listener (before it,
// with NOT_INITIALIZED), so the app takes its own fallback path. The arbiter needs no network: it
// picks among the bids it is given.
package io.cloudx.sdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/** The SDK's entry point. */
object CloudX {

    @Volatile
    private var initialized = false

    private var minLogLevel = CloudXLogLevel.INFO

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Starts initialization; [listener] is told the outcome on the main thread. */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        configuration: CloudXInitializationConfiguration,
        listener: CloudXInitializationListener? = null,
    ) {
        initialized = true
        mainHandler.post {
            listener?.onInitialized(object : CloudXSdkConfiguration {
                override val adUnitConfigurations: Map<String, CloudXAdUnitConfiguration> = emptyMap()
            })
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun setMinLogLevel(level: CloudXLogLevel) {
        minLogLevel = level
    }

    /** Reports revenue earned outside CloudX; false: with no network the data is dropped. */
    @JvmStatic
    fun reportRevenueData(data: CloudXRevenueData): Boolean = false

    @JvmStatic
    fun createInterstitial(context: Context, adUnitId: String): CloudXInterstitialAd =
        StandInInterstitial(adUnitId)

    @JvmStatic
    fun createRewarded(context: Context, adUnitId: String): CloudXRewardedAd =
        StandInRewarded(adUnitId)

    @JvmStatic
    fun createNativeAdLoader(context: Context, adUnitId: String): CloudXNativeAdLoader =
        StandInNativeAdLoader(adUnitId)

    /** Picks the winner among [configuration]'s bids (the first one); [listener] always hears a result. */
    @JvmStatic
    fun arbiter(configuration: CloudXArbiterConfiguration, listener: CloudXArbiterListener) {
        val bid = configuration.bids.firstOrNull()
        val result = object : CloudXArbiterResult {
            override val id: String = bid?.id ?: ""
            override val platform: CloudXArbiterPlatform = bid?.platform ?: CloudXArbiterPlatform.NONE
            override val platformName: String = bid?.platformName ?: CloudXArbiterPlatform.NONE.name
            override val bidId: String? = bid?.id
            override val extras: Map<String, String> = bid?.extras ?: emptyMap()
        }
        mainHandler.post { listener.onCompleted(result) }
    }

    private fun loadError(): CloudXError =
        if (initialized) CloudXError(CloudXErrorCode.NO_FILL) else CloudXError(CloudXErrorCode.NOT_INITIALIZED)

    private class StandInInterstitial(adUnitId: String) :
        StandInFullscreenAd<CloudXInterstitialListener>(adUnitId), CloudXInterstitialAd

    private class StandInRewarded(adUnitId: String) :
        StandInFullscreenAd<CloudXRewardedListener>(adUnitId), CloudXRewardedAd

    private abstract class StandInFullscreenAd<L : CloudXFullscreenAdListener>(private val adUnitId: String) :
        CloudXFullscreenAd<L> {
        override var listener: L? = null
        override var revenueListener: CloudXAdRevenueListener? = null
        override var expirationListener: CloudXAdExpirationListener? = null

        override fun load() {
            val error = loadError()
            mainHandler.post { listener?.onAdLoadFailed(adUnitId, error) }
        }

        override fun isAdReady(): Boolean = false

        override fun show(activity: Activity, placement: String?, customData: String?) {}

        override fun setExtraParameter(key: String, value: Any?) {}

        override fun destroy() {
            listener = null
        }
    }

    private class StandInNativeAdLoader(private val adUnitId: String) : CloudXNativeAdLoader {
        override var nativeAdListener: CloudXNativeAdListener? = null
        override var revenueListener: CloudXAdRevenueListener? = null
        override var isStartVideoUnmuted: Boolean = false
        override var isVideoMediaControlsHidden: Boolean = false
        override var isVideoFullScreenDisabled: Boolean = false

        override fun loadAd() {
            val error = loadError()
            mainHandler.post { nativeAdListener?.onNativeAdLoadFailed(adUnitId, error) }
        }

        override fun loadAd(adView: CloudXNativeAdView) = loadAd()

        override fun setCustomData(customData: String?) {}

        override fun setPlacement(placement: String?) {}

        override fun setExtraParameter(key: String, value: Any?) {}

        override fun setLocalExtraParameter(key: String, value: Any?) {}

        override fun render(adView: CloudXNativeAdView, ad: CloudXAd) {}

        override fun destroy(ad: CloudXAd) {}

        override fun destroy() {
            nativeAdListener = null
        }
    }
}
