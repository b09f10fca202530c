/*
 * Adapts a VAST fullscreen ad to the interstitial adapter API. Construction builds the fullscreen
 * ad through createFullscreenAd, hands it a listener, and wraps it in
 * FullscreenBidAdapterDelegate, to which load, show, readiness and destroy forward. Engine
 * callbacks return through that listener, which updates the delegate's terminal and loaded flags
 * before notifying the CloudX listener.
 */
package io.cloudx.sdk.internal.renderer.vast

import android.content.Context
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.internal.bid.DEFAULT_BID_TTL
import io.cloudx.sdk.internal.bid.PlayerConfig
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.renderer.FullscreenAd
import io.cloudx.sdk.internal.renderer.FullscreenBidAdapterDelegate
import io.cloudx.sdk.internal.renderer.rendererPresentationError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.omid.OmidCreativeInfo

/**
 * By default the fullscreen ad is a VastFullscreenAd with isRewarded false, the bid TTL is
 * DEFAULT_BID_TTL in milliseconds, there is no bid-lose deadline, and the reservation deadline is
 * enforced.
 */
internal class VastBidInterstitial(
    context: Context,
    adm: String,
    vastWebView: VastWebView,
    config: PlayerConfig?,
    omidCreativeInfo: OmidCreativeInfo,
    private val listener: CloudXInterstitialAdapterListener,
    private val rendererTelemetry: RendererTelemetry,
    timeProviderService: TimeProviderService,
    bidTtl: Long = DEFAULT_BID_TTL.inWholeMilliseconds,
    bidLoseDeadlineNanos: Long? = null,
    deadlineEnforced: () -> Boolean = { true },
    createFullscreenAd: (listener: FullscreenAd.Listener) -> FullscreenAd = { engineListener ->
        VastFullscreenAd(
            context = context,
            adm = adm,
            vastWebView = vastWebView,
            config = config,
            isRewarded = false,
            omidCreativeInfo = omidCreativeInfo,
            listener = engineListener,
            rendererTelemetry = rendererTelemetry,
        )
    },
) : CloudXInterstitialAdapter() {

    // Shared fullscreen lifecycle handling lives in FullscreenBidAdapterDelegate.
    private val delegate = FullscreenBidAdapterDelegate(
        telemetry = rendererTelemetry,
        fullscreenAd = createFullscreenAd(createFullscreenAdListener()),
        leakTrackEvent = "fullscreen_interstitial_leak",
        bidTtl = bidTtl,
        timeProviderService = timeProviderService,
        bidLoseDeadlineNanos = bidLoseDeadlineNanos,
        isReservationDeadlineEnforced = deadlineEnforced,
        onLoadedBidLoses = null,
    )

    private fun createFullscreenAdListener(): FullscreenAd.Listener = object : FullscreenAd.Listener {
        // Delegate flags are updated before onAdLoaded fires, so the listener is notified last.
        override fun onLoad() {
            delegate.markTerminalDelivered()
            delegate.markAdLoaded()
            listener.onAdLoaded()
        }

        // Load failure reports rendererPresentationError, the same error used for show failures.
        override fun onLoadError() {
            delegate.markTerminalDelivered()
            delegate.clearAdLoaded()
            listener.onAdError(rendererPresentationError())
        }

        override fun onShow() {
            listener.onAdDisplayed()
        }

        // Unlike load errors, a show failure is also tracked in telemetry before the flags change.
        override fun onShowError() {
            rendererTelemetry.track("fullscreen_interstitial_present_failed")
            delegate.markTerminalDelivered()
            delegate.clearAdLoaded()
            listener.onAdError(rendererPresentationError())
        }

        override fun onComplete() {
            // Completion is not forwarded to the interstitial listener.
        }

        override fun onImpression() {
            listener.onAdImpression()
        }

        override fun onClick() {
            listener.onAdClicked()
        }

        // Hiding clears the loaded flag just like the two error paths, then reports onAdHidden.
        override fun onHide() {
            delegate.markTerminalDelivered()
            delegate.clearAdLoaded()
            listener.onAdHidden()
        }
    }

    override fun load(params: CloudXAdapterLoadParams) {
        delegate.load()
    }

    override fun show(params: CloudXAdapterShowParams) {
        // A non-null error from the delegate is converted and reported as onAdError; null produces
        // no callback here.
        delegate.show(params.activity)?.let { error -> listener.onAdError(error.toCloudXError()) }
    }

    override fun isAdReady(): Boolean = delegate.isAdReady()

    override fun destroy() = delegate.destroy()

}
