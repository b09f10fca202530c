/*
 * Exposes the public rewarded ad API by forwarding each call and listener assignment to one
 * FullscreenAdManager, which does the loading, showing and caching. The manager receives wrapper
 * events and passes them through mapEvent, which turns rewarded events into shared fullscreen
 * events. Reward events skip that path and go straight to this class's listener. When no live
 * settings provider is given, the settings are fixed once from the constructor values.
 */
package io.cloudx.sdk.internal.ads.fullscreen.rewarded

import android.app.Activity
import io.cloudx.sdk.CloudXAdExpirationListener
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXRewardedAd
import io.cloudx.sdk.CloudXRewardedListener
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.NoopFillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.PreloadConfig
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdEvent
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdManager

internal class RewardedManager(
    private val adUnitId: String,
    private val adLoader: AdLoader<RewardedWrapper>,
    showConfirmationTimeoutMs: Long = FullscreenAdManager.SHOW_CONFIRMATION_TIMEOUT_MS,
    cacheEnabledProvider: () -> Boolean = { false },
    fillSourceNotifier: FillSourceNotifier = NoopFillSourceNotifier,
    fillSourcePriority: Int = 0,
    preloadConfig: PreloadConfig = PreloadConfig(false, false, 0, false),
    liveSettingsProvider: (() -> AdUnitLiveSettings)? = null,
    adLoaderProvider: (() -> AdLoader<RewardedWrapper>)? = null,
) : CloudXRewardedAd {

    // Built eagerly at construction. mapError yields a CloudXError only for Error events and null
    // for every other event. fillSourcePriority feeds both preloadLimit and the fixed live
    // settings, so a priority of 3 also sets a preload limit of 3.
    val fullscreenAdManager = FullscreenAdManager(
        tag = "RewardedManager",
        adUnitId = adUnitId,
        adFormat = CloudXAdFormat.REWARDED,
        adLoader = adLoader,
        mapEvent = ::mapEvent,
        mapError = { (it as? RewardedWrapperEvent.Error)?.error },
        confirmationTimeoutMs = showConfirmationTimeoutMs,
        featureFlag = cacheEnabledProvider,
        fillSourceNotifier = fillSourceNotifier,
        preloadLimit = fillSourcePriority,
        preloadConfig = preloadConfig,
        liveSettingsReader = liveSettingsProvider
            ?: AdUnitLiveSettings.fixed(cacheEnabledProvider, fillSourcePriority, preloadConfig, showConfirmationTimeoutMs),
        adLoaderProvider = adLoaderProvider,
    )

    override fun isAdReady(): Boolean {
        return fullscreenAdManager.isAdReady()
    }

    override fun show(activity: Activity, placement: String?, customData: String?) {
        fullscreenAdManager.show(activity, placement, customData)
    }

    override fun load() {
        fullscreenAdManager.load()
    }

    // The null initializer writes the backing field directly without running the setter, so the
    // manager's listener is only set on the first explicit assignment. Each later assignment
    // stores the value here and mirrors it to the manager.
    override var revenueListener: CloudXAdRevenueListener? = null
        set(value) {
            field = value
            fullscreenAdManager.revenueListener = value
        }

    // This uses the same mirroring as revenueListener, and mapEvent reads this copy to deliver
    // rewards.
    override var listener: CloudXRewardedListener? = null
        set(value) {
            field = value
            fullscreenAdManager.listener = value
        }

    override fun destroy() {
        fullscreenAdManager.destroy()
    }

    override fun setExtraParameter(key: String, value: Any?) {
        fullscreenAdManager.setExtraParameter(key, value)
    }

    override var expirationListener: CloudXAdExpirationListener? = null
        set(value) {
            field = value
            fullscreenAdManager.expirationListener = value
        }

    // Returns null for events the manager should ignore: rewards, once they are handed to the
    // listener, and any event type not listed here, which falls to else.
    internal fun mapEvent(event: RewardedWrapperEvent): FullscreenAdEvent? {
        return when (event) {
            is RewardedWrapperEvent.Show -> FullscreenAdEvent.Show(event.ad)
            is RewardedWrapperEvent.Click -> FullscreenAdEvent.Click(event.ad)
            is RewardedWrapperEvent.Hide -> FullscreenAdEvent.Hide(event.ad)
            is RewardedWrapperEvent.Impression -> FullscreenAdEvent.Impression(event.ad)
            is RewardedWrapperEvent.RevenuePaid -> FullscreenAdEvent.RevenuePaid(event.ad)
            is RewardedWrapperEvent.Error -> FullscreenAdEvent.Error(event.ad, event.error)
            // Rewards go straight to the listener; they have no fullscreen event counterpart.
            is RewardedWrapperEvent.Reward -> {
                // With no listener set, the reward is not delivered anywhere.
                listener?.onUserRewarded(event.ad, event.reward)
                null
            }
            else -> null
        }
    }
}
