/*
 * Implements the public app open ad by delegating to a single FullscreenAdManager built for the
 * APP_OPEN format. App open wrapper events from the loader are translated into generic fullscreen
 * events. Listener assignments are mirrored into the manager so its callbacks reach the app. Load,
 * readiness checks, show, extra parameters and destroy are passed straight to the manager, and
 * this class keeps no ad state of its own beyond the listener fields.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import android.app.Activity

import io.cloudx.sdk.CloudXAdExpirationListener
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXAppOpenAd
import io.cloudx.sdk.CloudXAppOpenListener
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.NoopFillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.PreloadConfig
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdEvent
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdManager

internal class AppOpenManager(
    private val adUnitId: String,
    private val adLoader: AdLoader<AppOpenWrapper>,
    showConfirmationTimeoutMs: Long = FullscreenAdManager.SHOW_CONFIRMATION_TIMEOUT_MS,
    cacheEnabledProvider: () -> Boolean = { false },
    fillSourceNotifier: FillSourceNotifier = NoopFillSourceNotifier,
    maxCacheSize: Int = 0,
    preloadConfig: PreloadConfig = PreloadConfig(false, false, 0, false),
    adUnitLiveSettingsProvider: (() -> AdUnitLiveSettings)? = null,
    adLoaderProvider: (() -> AdLoader<AppOpenWrapper>)? = null,
) : CloudXAppOpenAd {

    // Load events, like any unlisted event, map to null, so they are not passed on as fullscreen
    // events; mapError takes an error only from Error events. If no live settings provider is
    // given, fixed settings are built from the same cache flag, cache size, preload config and
    // timeout given to the constructor.
    val fullscreenAdManager = FullscreenAdManager(
        tag = "AppOpenManager",
        adUnitId = adUnitId,
        adFormat = CloudXAdFormat.APP_OPEN,
        adLoader = adLoader,
        mapEvent = { event ->
            when (event) {
                is AppOpenWrapperEvent.Show -> FullscreenAdEvent.Show(event.ad)
                is AppOpenWrapperEvent.Click -> FullscreenAdEvent.Click(event.ad)
                is AppOpenWrapperEvent.Hide -> FullscreenAdEvent.Hide(event.ad)
                is AppOpenWrapperEvent.Impression -> FullscreenAdEvent.Impression(event.ad)
                is AppOpenWrapperEvent.RevenuePaid -> FullscreenAdEvent.RevenuePaid(event.ad)
                is AppOpenWrapperEvent.Error -> FullscreenAdEvent.Error(event.ad, event.error)
                else -> null
            }
        },
        mapError = { event ->
            (event as? AppOpenWrapperEvent.Error)?.error
        },
        confirmationTimeoutMs = showConfirmationTimeoutMs,
        featureFlag = cacheEnabledProvider,
        fillSourceNotifier = fillSourceNotifier,
        preloadLimit = maxCacheSize,
        preloadConfig = preloadConfig,
        liveSettingsReader = adUnitLiveSettingsProvider
            ?: AdUnitLiveSettings.fixed(cacheEnabledProvider, maxCacheSize, preloadConfig, showConfirmationTimeoutMs),
        adLoaderProvider = adLoaderProvider,
    )

    // Stores the value and also pushes it to the manager, because the manager holds its own
    // listener reference and would otherwise keep calling the old one.
    override var listener: CloudXAppOpenListener? = null
        set(value) {
            field = value
            fullscreenAdManager.listener = value
        }


    override var expirationListener: CloudXAdExpirationListener? = null
        set(value) {
            field = value
            fullscreenAdManager.expirationListener = value
        }

    override var revenueListener: CloudXAdRevenueListener? = null
        set(value) {
            field = value
            fullscreenAdManager.revenueListener = value
        }

    override fun load() {
        fullscreenAdManager.load()
    }

    override fun isAdReady(): Boolean {
        return fullscreenAdManager.isAdReady()
    }

    override fun destroy() {
        fullscreenAdManager.destroy()
    }

    override fun setExtraParameter(key: String, value: Any?) {
        fullscreenAdManager.setExtraParameter(key, value)
    }

    // Defers to the default implementation in CloudXAppOpenAd rather than calling the manager
    // directly.
    override fun show(activity: Activity) {
        super.show(activity)
    }

    override fun show(activity: Activity, placement: String?) {
        super.show(activity, placement)
    }

    // Only this overload calls the manager; placement and customData are passed through as given,
    // including null.
    override fun show(activity: Activity, placement: String?, customData: String?) {
        fullscreenAdManager.show(activity, placement, customData)
    }
}
