package io.cloudx.sdk.internal.renderer

import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.toCloudXError

/**
 * Rewarded adapter over a rewarded [FullscreenAd] (MRAID or VAST), with load, readiness, expiry
 * and teardown left to [FullscreenBidAdapterDelegate], as for the interstitial renderers; the
 * creative's completion grants [reward].
 */
internal class FullscreenBidRewarded(
    private val listener: CloudXRewardedAdapterListener,
    private val reward: CloudXReward,
    private val rendererTelemetry: RendererTelemetry,
    timeProviderService: TimeProviderService,
    bidTtl: Long,
    bidLoseDeadlineNanos: Long? = null,
    deadlineEnforced: () -> Boolean = { true },
    createFullscreenAd: (listener: FullscreenAd.Listener) -> FullscreenAd,
) : CloudXRewardedAdapter() {

    // The listener's callbacks read [delegate], so the ad must not call back before this property
    // is assigned.
    private val delegate = FullscreenBidAdapterDelegate(
        telemetry = rendererTelemetry,
        fullscreenAd = createFullscreenAd(createFullscreenAdListener()),
        leakTrackEvent = "fullscreen_rewarded_leak",
        bidTtl = bidTtl,
        timeProviderService = timeProviderService,
        bidLoseDeadlineNanos = bidLoseDeadlineNanos,
        isReservationDeadlineEnforced = deadlineEnforced,
    )

    private fun createFullscreenAdListener(): FullscreenAd.Listener = object : FullscreenAd.Listener {
        override fun onLoad() {
            // Terminal is marked before markAdLoaded, so a destroy after a successful load tracks
            // no leak.
            delegate.markTerminalDelivered()
            delegate.markAdLoaded()
            listener.onAdLoaded()
        }

        override fun onLoadError() {
            delegate.markTerminalDelivered()
            // Clearing the loaded flag makes isAdReady false and makes show return
            // ADAPTER_AD_NOT_READY.
            delegate.clearAdLoaded()
            listener.onAdError(rendererPresentationError())
        }

        override fun onShow() {
            listener.onAdDisplayed()
        }

        override fun onShowError() {
            rendererTelemetry.track("fullscreen_rewarded_present_failed")
            delegate.markTerminalDelivered()
            delegate.clearAdLoaded()
            listener.onAdError(rendererPresentationError())
        }

        // Creative completion is the only callback that grants [reward].
        override fun onComplete() {
            listener.onUserRewarded(reward)
        }

        override fun onImpression() {
            listener.onAdImpression()
        }

        override fun onClick() {
            listener.onAdClicked()
        }

        override fun onHide() {
            // Hiding ends this ad. Readiness is cleared, so it cannot be shown again.
            delegate.markTerminalDelivered()
            delegate.clearAdLoaded()
            listener.onAdHidden()
        }
    }

    override fun load(params: CloudXAdapterLoadParams) {
        delegate.load()
    }

    override fun show(params: CloudXAdapterShowParams) {
        // A refused show is reported as an ad error, and the renderer is never asked to show.
        delegate.show(params.activity)?.let { error -> listener.onAdError(error.toCloudXError()) }
    }

    override fun isAdReady(): Boolean = delegate.isAdReady()

    override fun destroy() = delegate.destroy()
}
