/*
 * Adapts a FullscreenAd to the interstitial adapter contract. load, show, isAdReady and destroy
 * are passed to a FullscreenBidAdapterDelegate. The ad's listener callbacks update the delegate's
 * state and then notify the SDK listener. By default, createFullscreenAd builds a non-rewarded
 * MraidFullscreenAd with the close delay from resolveCloseButtonDelay(null). A load error, a show
 * error and a hide all mark the terminal event and clear the loaded state in the same order.
 */
package io.cloudx.sdk.internal.renderer.mraid

import android.content.Context
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.internal.bid.DEFAULT_BID_TTL
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.renderer.FullscreenAd
import io.cloudx.sdk.internal.renderer.FullscreenBidAdapterDelegate
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.rendererPresentationError
import io.cloudx.sdk.internal.renderer.resolveCloseButtonDelay
import kotlin.time.Duration

/**
 * MRAID interstitial adapter.
 * Thin wrapper over MraidFullscreenAd, mapping its lifecycle into the
 * CloudXInterstitialAdapter contract expected by the SDK.
 */
internal class MraidBidInterstitial(
    context: Context,
    adm: String,
    mraidWebView: MraidWebView,
    private val listener: CloudXInterstitialAdapterListener,
    private val rendererTelemetry: RendererTelemetry,
    timeout: Duration,
    timeProviderService: TimeProviderService,
    bidTtlMs: Long = DEFAULT_BID_TTL.inWholeMilliseconds,
    deadlineMs: Long? = null,
    deadlineEnforced: () -> Boolean = { true },
    createFullscreenAd: (FullscreenAd.Listener) -> FullscreenAd = { engineListener ->
        MraidFullscreenAd(
            context = context,
            adm = adm,
            mraidWebView = mraidWebView,
            closeButtonDelay = resolveCloseButtonDelay(null),
            listener = engineListener,
            rendererTelemetry = rendererTelemetry,
            isRewarded = false,
        )
    },
) : CloudXInterstitialAdapter() {

    // The ad listener is created while the delegate is still being built. Its callbacks refer to
    // delegate, so they must not run until construction has finished.
    private val delegate = FullscreenBidAdapterDelegate(
        telemetry = rendererTelemetry,
        fullscreenAd = createFullscreenAd(createFullscreenAdListener()),
        leakTrackEvent = "fullscreen_interstitial_leak",
        bidTtl = bidTtlMs,
        timeProviderService = timeProviderService,
        bidLoseDeadlineNanos = deadlineMs?.let { it * 1_000_000L },
        isReservationDeadlineEnforced = deadlineEnforced,
    )

    override fun destroy() {
        delegate.destroy()
    }

    override fun isAdReady(): Boolean {
        return delegate.isAdReady()
    }

    // params is not used here; the markup and the web view are fixed when the object is built.
    override fun load(params: io.cloudx.sdk.adapter.CloudXAdapterLoadParams) {
        delegate.load()
    }

    override fun show(params: CloudXAdapterShowParams) {
        val activity = params.activity

        // Show the fullscreen ad
        val errorCode = delegate.show(activity)
        // delegate.show returns null when the show succeeds. onAdDisplayed comes later through
        // onShow, not from this method.
        if (errorCode != null) {
            // Report the error code returned by the delegate
            listener.onAdError(errorCode.toCloudXError())

            return
        }
    }

    private fun createFullscreenAdListener(): FullscreenAd.Listener {
        return object : FullscreenAd.Listener {

            /**
             * The delegate's state is updated before the SDK listener is notified, so the listener
             * sees the new state when its callback runs.
             */
            override fun onLoad() {
                delegate.markTerminalDelivered()
                delegate.markAdLoaded()
                listener.onAdLoaded()
            }

            override fun onLoadError() {
                delegate.markTerminalDelivered()
                delegate.clearAdLoaded()
                listener.onAdError(rendererPresentationError())
            }

            override fun onShow() {
                listener.onAdDisplayed()
            }

            override fun onShowError() {
                // Only a show failure records this telemetry event. A load failure reports the
                // same presentation error without it.
                rendererTelemetry.track("fullscreen_interstitial_present_failed")

                delegate.markTerminalDelivered()
                delegate.clearAdLoaded()
                listener.onAdError(rendererPresentationError())
            }

            override fun onImpression() {
                listener.onAdImpression()
            }

            override fun onClick() {
                listener.onAdClicked()
            }

            override fun onHide() {
                // Hiding clears the loaded state in the same way as the error paths, before
                // onAdHidden is forwarded.
                delegate.markTerminalDelivered()
                delegate.clearAdLoaded()
                listener.onAdHidden()
            }

            override fun onComplete() {
                // Not mapped to an adapter listener method for MRAID
            }
        }
    }
}
