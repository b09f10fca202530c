// Stand-in for the CloudX SDK's public surface (the io.cloudx.sdk.CloudX facade), which cannot be
// built here: its core (io/cloudx/sdk/internal, CXSdk) needs about 200 absent classes and a native
// library. It answers as the SDK does with no network: not initialized until initialize() is
// called; after that every load fails with NO_FILL through the caller's own listener (before it,
// with NOT_INITIALIZED), so the app takes its own fallback path. Only a test's own call may give a
// unit inventory (fillUnits, empty by default): a load for it then fills with a placeholder ad,
// whose show reports displayed, the reward (rewarded) and hidden; a native one carries a title,
// body and call to action that render() puts into the ad view. The arbiter needs no network: it
// picks among the bids it is given.
package io.cloudx.sdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting

/** The SDK's entry point. */
object CloudX {

    @Volatile
    private var initialized = false

    private var minLogLevel = CloudXLogLevel.INFO

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The ad units with inventory: none, unless a test adds one. */
    @VisibleForTesting
    @JvmStatic
    val fillUnits: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf<String>())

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

    private fun fills(adUnitId: String): Boolean = initialized && adUnitId in fillUnits

    private class PlaceholderAd(
        override val adFormat: CloudXAdFormat,
        override val adUnitId: String,
        override val nativeAd: CloudXNativeAd? = null,
    ) : CloudXAd {
        override val placement: String? = null
        override val revenue: Double = 0.0
        override val networkPlacement: String? = null
        override val networkName: String = "cloudx"
    }

    private class PlaceholderNativeAd : CloudXNativeAd {
        override val title: String = "Placeholder ad"
        override val body: String = "Placeholder native ad"
        override val advertiser: String? = null
        override val callToAction: String = "Open"
        override val starRating: Double? = null
        override val icon: CloudXNativeAdImage? = null
        override val mainImage: CloudXNativeAdImage? = null
        override val mediaView: View? = null
        override val optionsView: View? = null
        override val isVideoContent: Boolean = false
        override val mediaContentAspectRatio: Float = 0f
        override val isExpired: Boolean = false

        override fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean = true
    }

    private class StandInInterstitial(adUnitId: String) :
        StandInFullscreenAd<CloudXInterstitialListener>(adUnitId, CloudXAdFormat.INTERSTITIAL), CloudXInterstitialAd

    private class StandInRewarded(adUnitId: String) :
        StandInFullscreenAd<CloudXRewardedListener>(adUnitId, CloudXAdFormat.REWARDED), CloudXRewardedAd {
        override fun reward(ad: CloudXAd) {
            listener?.onUserRewarded(ad, object : CloudXReward {
                override val amount: Int = 1
                override val label: String = "coin"
            })
        }
    }

    private abstract class StandInFullscreenAd<L : CloudXFullscreenAdListener>(
        private val adUnitId: String,
        private val format: CloudXAdFormat,
    ) : CloudXFullscreenAd<L> {
        override var listener: L? = null
        override var revenueListener: CloudXAdRevenueListener? = null
        override var expirationListener: CloudXAdExpirationListener? = null

        private var ad: CloudXAd? = null

        override fun load() {
            val filled = fills(adUnitId)
            val error = loadError()
            mainHandler.post {
                if (filled) {
                    val loaded = PlaceholderAd(format, adUnitId)
                    ad = loaded
                    listener?.onAdLoaded(loaded)
                } else {
                    listener?.onAdLoadFailed(adUnitId, error)
                }
            }
        }

        override fun isAdReady(): Boolean = ad != null

        /** Each loaded ad shows once: displayed, the reward (rewarded), then hidden. */
        override fun show(activity: Activity, placement: String?, customData: String?) {
            val shown = ad
            ad = null
            mainHandler.post {
                if (shown == null) {
                    listener?.onAdDisplayFailed(PlaceholderAd(format, adUnitId), CloudXError(CloudXErrorCode.AD_NOT_READY))
                    return@post
                }
                listener?.onAdDisplayed(shown)
                reward(shown)
                listener?.onAdHidden(shown)
            }
        }

        protected open fun reward(ad: CloudXAd) {}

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
            val filled = fills(adUnitId)
            val error = loadError()
            mainHandler.post {
                if (filled) {
                    nativeAdListener?.onNativeAdLoaded(null, PlaceholderAd(CloudXAdFormat.NATIVE, adUnitId, PlaceholderNativeAd()))
                } else {
                    nativeAdListener?.onNativeAdLoadFailed(adUnitId, error)
                }
            }
        }

        override fun loadAd(adView: CloudXNativeAdView) = loadAd()

        override fun setCustomData(customData: String?) {}

        override fun setPlacement(placement: String?) {}

        override fun setExtraParameter(key: String, value: Any?) {}

        override fun setLocalExtraParameter(key: String, value: Any?) {}

        override fun render(adView: CloudXNativeAdView, ad: CloudXAd) {
            val native = ad.nativeAd ?: return
            adView.getTitleView()?.text = native.title
            adView.getBodyView()?.text = native.body
            (adView.getCallToActionView() as? TextView)?.text = native.callToAction
        }

        override fun destroy(ad: CloudXAd) {}

        override fun destroy() {
            nativeAdListener = null
        }
    }
}
