package io.cloudx.sdk.internal.renderer

import android.app.Activity
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.common.service.TimeProviderService

/**
 * The fullscreen lifecycle shared by the MRAID and VAST interstitial adapters: load, readiness
 * (the bid's TTL since load and the reservation deadline), show and teardown of a [FullscreenAd].
 * A destroy before any terminal callback is tracked under [leakTrackEvent].
 */
internal class FullscreenBidAdapterDelegate(
    private val telemetry: RendererTelemetry,
    private val fullscreenAd: FullscreenAd,
    private val leakTrackEvent: String,
    private val bidTtl: Long,
    private val timeProviderService: TimeProviderService,
    private val bidLoseDeadlineNanos: Long? = null,
    private val isReservationDeadlineEnforced: () -> Boolean = { true },
    private val onLoadedBidLoses: (() -> Unit)? = null,
) {
    // load() forwards to the ad at most once. A repeat call, or a call after destroy, is dropped.
    private var loadStarted = false
    private var terminalDelivered = false
    private var adLoaded = false
    private var loadedAtMs = 0L
    private var destroyed = false

    fun load() {
        if (destroyed || loadStarted) return
        loadStarted = true
        fullscreenAd.load()
    }

    // Call once the ad reaches onLoad, onLoadError, onShowError or onHide. Without it, destroy
    // tracks [leakTrackEvent] for a started load.
    fun markTerminalDelivered() {
        terminalDelivered = true
    }

    fun markAdLoaded() {
        adLoaded = true
        // The TTL counts from this moment in elapsedRealtime milliseconds. For example, loaded at
        // 10_000 with bidTtl 5_000, the ad expires at 15_000.
        loadedAtMs = timeProviderService.elapsedRealtime()
        // A load that completes after the reservation deadline reports the bid as lost right away.
        if (deadlinePassed()) onLoadedBidLoses?.invoke()
    }

    fun clearAdLoaded() {
        adLoaded = false
    }

    fun isAdReady(): Boolean = !destroyed && adLoaded && !expired() && !deadlinePassed()

    /** Shows the ad; a non-null code means it was not shown. */
    fun show(activity: Activity): CloudXErrorCode? {
        if (destroyed || !adLoaded) return CloudXErrorCode.ADAPTER_AD_NOT_READY
        if (expired() || deadlinePassed()) return CloudXErrorCode.ADAPTER_AD_EXPIRED
        fullscreenAd.show(activity)
        return null
    }

    fun destroy() {
        if (destroyed) return
        destroyed = true
        if (loadStarted && !terminalDelivered) telemetry.track(leakTrackEvent)
        adLoaded = false
        fullscreenAd.destroy()
    }

    // Expiry is inclusive: exactly bidTtl ms after load already counts as expired.
    private fun expired(): Boolean = timeProviderService.elapsedRealtime() - loadedAtMs >= bidTtl

    private fun deadlinePassed(): Boolean {
        val deadline = bidLoseDeadlineNanos ?: return false
        // elapsedRealtime is in milliseconds. Multiplying by 1_000_000 gives nanoseconds to
        // compare with the deadline, e.g. 2_000 ms becomes 2_000_000_000 ns.
        return isReservationDeadlineEnforced() && timeProviderService.elapsedRealtime() * 1_000_000L > deadline
    }
}
