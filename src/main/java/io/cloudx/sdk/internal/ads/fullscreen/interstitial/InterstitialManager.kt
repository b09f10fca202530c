package io.cloudx.sdk.internal.ads.fullscreen.interstitial

import android.app.Activity
import io.cloudx.sdk.CloudXAdExpirationListener
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXInterstitialAd
import io.cloudx.sdk.CloudXInterstitialListener
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.NoopFillSourceNotifier
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdEvent
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdManager

/**
 * Interstitial ad facade: loading, showing, listeners and teardown are delegated to one
 * FullscreenAdManager; this class supplies the interstitial event mapping and format.
 */
internal class InterstitialManager(
    private val adUnitId: String,
    private val cxAdLoader: AdLoader<InterstitialWrapper>,
    fillSourceNotifier: FillSourceNotifier = NoopFillSourceNotifier,
    liveAdUnitSettings: () -> AdUnitLiveSettings,
    loaderProvider: (() -> AdLoader<InterstitialWrapper>)? = null,
) : CloudXInterstitialAd {

    /**
     * Maps interstitial wrapper events to fullscreen events. Any other event maps to null, and
     * mapError takes an error only from Error events.
     */
    val fullscreenAdManager = FullscreenAdManager(
        tag = "InterstitialManager",
        adUnitId = adUnitId,
        adFormat = CloudXAdFormat.INTERSTITIAL,
        adLoader = cxAdLoader,
        mapEvent = { event ->
            when (event) {
                is InterstitialWrapperEvent.Show -> FullscreenAdEvent.Show(event.ad)
                is InterstitialWrapperEvent.Click -> FullscreenAdEvent.Click(event.ad)
                is InterstitialWrapperEvent.Hide -> FullscreenAdEvent.Hide(event.ad)
                is InterstitialWrapperEvent.Impression -> FullscreenAdEvent.Impression(event.ad)
                is InterstitialWrapperEvent.RevenuePaid -> FullscreenAdEvent.RevenuePaid(event.ad)
                is InterstitialWrapperEvent.Error -> FullscreenAdEvent.Error(event.ad, event.error)
                else -> null
            }
        },
        mapError = { event -> (event as? InterstitialWrapperEvent.Error)?.error },
        fillSourceNotifier = fillSourceNotifier,
        liveSettingsReader = liveAdUnitSettings,
        adLoaderProvider = loaderProvider,
    )

    /**
     * The backing field keeps the value for the getter, and the fullscreen manager gets the same
     * value.
     */
    override var listener: CloudXInterstitialListener? = null
        set(value) {
            field = value
            fullscreenAdManager.listener = value
        }

    override var revenueListener: CloudXAdRevenueListener? = null
        set(value) {
            field = value
            fullscreenAdManager.revenueListener = value
        }

    override var expirationListener: CloudXAdExpirationListener? = null
        set(value) {
            field = value
            fullscreenAdManager.expirationListener = value
        }

    /**
     * Loading, readiness, showing, extras and teardown are all delegated unchanged to
     * fullscreenAdManager.
     */
    override fun load() {
        fullscreenAdManager.load()
    }

    override fun isAdReady(): Boolean = fullscreenAdManager.isAdReady()

    override fun show(activity: Activity, placement: String?, customData: String?) {
        fullscreenAdManager.show(activity, placement, customData)
    }

    override fun setExtraParameter(key: String, value: Any?) {
        fullscreenAdManager.setExtraParameter(key, value)
    }

    /**
     * After this, the listener fields here still hold their values. Only fullscreenAdManager is
     * torn down.
     */
    override fun destroy() {
        fullscreenAdManager.destroy()
    }
}
