package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXFullscreenAdListener
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.UnloadedErrorCloudXAd
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.ExpiredAdReloadControl
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.NoopFillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.PreloadConfig
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.toCloudXError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class FullscreenAdManager<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent>(
    private val adUnitId: String,
    adUnitName: String,
    private val adFormat: CloudXAdFormat,
    private val adLoader: AdLoader<Wrapper>,
    expiryCallback: (FullscreenAdManager<Wrapper, *>) -> Unit,
    showCallback: (FullscreenAdManager<Wrapper, *>) -> Unit,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    confirmationTimeoutMs: Long = SHOW_CONFIRMATION_TIMEOUT_MS,
    delayMs: Long = 0L,
    observer: HostActivityObserver = ApplicationHostActivityObserver,
    featureFlag: () -> Boolean = { false },
    notifier: FillSourceNotifier = NoopFillSourceNotifier,
    preloadLimit: Int = 0,
    preloadConfig: PreloadConfig = PreloadConfig(false, false, 0, false),
    touchBeacon: (() -> Unit)? = null,
    stales: Flow<StaleSettingsEvent>? = null,
    private val liveSettingsReader: () -> AdUnitLiveSettings = { AdUnitLiveSettings() },
    onRecovered: (() -> Unit)? = null,
) : CloudXFullscreenAd<CloudXFullscreenAdListener>,
    ExpiredAdReloadControl {

    override var listener: CloudXFullscreenAdListener? = null
    private lateinit var logger: CloudXLogger
    // All callbacks and show jobs run on the main dispatcher, so the plain fields here are only
    // touched from that thread. The exception is touchedSinceFill, which is marked volatile.
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    private var lastLoadedAd: LoadedAd<out Wrapper>? = null
    private var lastShowJob: Job? = null
    private var expiryHandledFor: Wrapper? = null
    private var showRecovery: ShowRecovery? = null
    private var showStartTimeMs: Long = 0
    private var shownAtUptimeMs: Long = 0
    private var showDisplayed: Boolean = false

    @Volatile
    private var touchedSinceFill: Boolean = false

    companion object {
        internal val SHOW_CONFIRMATION_TIMEOUT_MS: Long = 5_000L
    }

    override fun show(activity: Activity, placement: String?, customData: String?) {
        // This is set before any rejection check, so even a failed show attempt counts as a touch
        // since the last fill.
        touchedSinceFill = true
        val ongoingRecovery = showRecovery
        // Only a recovery that is still waiting blocks the call. A recovery object that is no
        // longer waiting lets the show go ahead.
        if (ongoingRecovery != null && ongoingRecovery.waiting) {
            // A show recovery is still waiting: reject like a parallel show.
            logger.w("Ad already displaying")
            // Failure callbacks are launched on the Main scope instead of called inline, so the
            // listener never runs inside the caller's show frame.
            scope.launch {
                listener?.onAdDisplayFailed(
                    UnloadedErrorCloudXAd(adFormat = adFormat, adUnitId = adUnitId, placement = placement),
                    CloudXErrorCode.AD_ALREADY_SHOWING.toCloudXError(),
                )
            }
            return
        }
        val ad = lastLoadedAd
        if (ad == null) {
            logger.w("Ad not loaded")
            scope.launch {
                listener?.onAdDisplayFailed(
                    ad = UnloadedErrorCloudXAd(adFormat = adFormat, adUnitId = adUnitId, placement = placement),
                    error = CloudXErrorCode.AD_NOT_READY.toCloudXError(),
                )
            }
            return
        }
        // A running previous show job rejects the new call. A finished or cancelled job does not
        // block it.
        if (isRunning(lastShowJob)) {
            logger.w("Ad already displaying")
            scope.launch {
                listener?.onAdDisplayFailed(
                    ad = ad.ad.withPlacement(placement),
                    error = CloudXErrorCode.AD_ALREADY_SHOWING.toCloudXError(),
                )
            }
            return
        }

        // Expired without reload, or expired on the partner side: the show is rejected and the ad dropped.
        if (ad.wrapper.isExpired() && !expiredAdReloadEnabled() ||
            isPartnerExpired(ad)
        ) {
            logger.w("Ad is expired")
            val expiredAd = ad.ad.withPlacement(placement)
            reportExpiry(loadedAd = ad, source = TelemetryMetric.AdExpired.Source.ShowPastDeadline)
            // Drop the auction's dedup entry so a later load of the same auction id is not treated as a duplicate.
            ad.telemetry?.auction?.auctionId?.let(adLoader::clearAuctionDedup)
            destroyLastLoadedAd()
            scope.launch {
                listener?.onAdDisplayFailed(ad = expiredAd, error = CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError())
            }
            return
        }

        // The expiry timer is disarmed before the show starts, so it cannot fire while the ad is
        // on screen.
        disarmExpiry()

        // The SDK-side timer already elapsed for this wrapper: report the expiry once before showing it.
        if (ad.wrapper.isExpired() && expiryHandledFor !== ad.wrapper) {
            expiryHandledFor = ad.wrapper
            reportExpiry(loadedAd = ad, source = TelemetryMetric.AdExpired.Source.TimerElapsed, lossNow = false)
        }

        // One uptime reading seeds the start time, the shown-at time and the recovery clock, so
        // all three agree. For example, a show called at 10_000 ms gives all three the value
        // 10_000.
        val showCalledAtUptimeMs = timeProvider.uptimeMillis()
        showStartTimeMs = showCalledAtUptimeMs
        shownAtUptimeMs = showCalledAtUptimeMs
        showDisplayed = false
        val recoveryLimitMs = showRecoveryLimitMs()
        val liveSettings = liveSettingsReader()
        // Impression recovery is allowed only when live settings turn show recovery on and the
        // cache off. Every other combination passes false.
        val recoveryOffByCache = liveSettings.showRecoveryEnabled && !liveSettings.cacheEnabled
        val showJob = scope.launch {
            // The loaded ad is destroyed once the show ends, normally or with an exception.
            try {
                val end = show(
                    ad, activity, placement, customData,
                    recoverEnabled = recoveryLimitMs != null,
                    allowImpressionRecovery = recoveryOffByCache,
                )
                // Recovery runs only for a show that ended Dead, and only when a recovery limit
                // was set. Any other end, or a null limit, falls straight through to destroying
                // the ad.
                if (end is ShowEnd.Dead && recoveryLimitMs != null) {
                    recoverShow(end, ad, activity, placement, customData, recoveryLimitMs, showCalledAtUptimeMs)
                }
            } catch (e: Throwable) {
                destroyLastLoadedAd()
                throw e
            }
            destroyLastLoadedAd()
        }
        // The completion handler runs for a normal end, an exception and a cancellation alike.
        showJob.invokeOnCompletion { e -> onShowJobCompleted(manager = this, e = e) }
        // This is stored only after the job is launched. A show call that arrives before this line
        // would not see the new job as running.
        lastShowJob = showJob
    }

    private suspend fun show(
        loadedAd: LoadedAd<out Wrapper>,
        activity: Activity,
        placement: String?,
        customData: String?,
        recoverEnabled: Boolean,
        allowImpressionRecovery: Boolean,
        onDestroy: (() -> Unit)? = null,
    ): ShowEnd = coroutineScope {
        showAttempt(loadedAd, activity, placement, customData, recover = recoverEnabled, allowImpressionRecovery, onDestroy)
    }
}
