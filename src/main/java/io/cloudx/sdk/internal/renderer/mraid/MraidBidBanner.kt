/*
 * Renders an MRAID creative string in an MraidWebView as a banner and reports its lifecycle to the
 * adapter listener. At construction it starts coroutines on a main-immediate scope: one waits for
 * the first qualified impression, and others feed viewability and exposure into the MraidManager.
 * load() checks the creative's byte size, forwards clicks, fetches the advertising ID, loads the
 * HTML and then reports loaded or error. After a successful load it watches the WebView for
 * unrecoverable errors. destroy() cancels that work, tears down the tracker, manager and WebView
 * in order, and only then cancels the scope.
 */
package io.cloudx.sdk.internal.renderer.mraid

import android.content.Context
import android.view.View
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.advertisingid.AdvertisingIdProvider
import io.cloudx.sdk.internal.common.ViewabilityTracker
import io.cloudx.sdk.internal.common.createViewabilityTracker
import io.cloudx.sdk.internal.renderer.ExternalLinkHandler
import io.cloudx.sdk.internal.renderer.RendererError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.emitRendererFailure
import io.cloudx.sdk.internal.renderer.trackAdmSizeRejection
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * MRAID banner ad renderer.
 */
internal class MraidBidBanner(
    context: Context,
    placementType: MraidPlacementType,
    private val adm: String,
    private val adapterListener: CloudXAdViewAdapterListener,
    private val mraidWebView: MraidWebView,
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val rendererTelemetry: RendererTelemetry,
    externalLinkHandler: ExternalLinkHandler,
    createMraidManager: (listener: MraidManagerListener) -> MraidManager = { mraidListener ->
        MraidManager(
            context = context,
            webView = mraidWebView,
            externalLinkHandler = externalLinkHandler,
            listener = mraidListener,
            placementType = placementType,
            rendererTelemetry = rendererTelemetry,
        )
    },
    createVisibilityTracker: (scope: CoroutineScope) -> ViewabilityTracker = { scope ->
        mraidWebView.createViewabilityTracker(scope)
    },
) : CloudXAdViewAdapter() {

    private companion object {
        const val TAG = "MraidBidBanner"
        val logger = CXLogger.forComponent(TAG)
    }

    // Set once by destroy; the post-load error watcher checks it so that no error is reported
    // after teardown.
    @Volatile
    private var destroyed = false

    // Becomes true once load reports a success or an error; destroy records a leak metric while it
    // is still false.
    @Volatile
    private var terminalDelivered = false

    private val scope = ThreadUtils.createMainImmediateScope(TAG)
    // Declared before the init block so that the manager and tracker are already assigned when the
    // flows there start collecting.
    private val mraidManager = createMraidManager(createMraidManagerListener())
    private val visibilityTracker = createVisibilityTracker(scope)

    init {
        // Report display and impression once a qualified impression is observed
        scope.launch {
            // first() suspends until one emission arrives and then stops collecting, so display
            // and impression fire at most once; if destroy runs first, the job is cancelled and
            // neither fires.
            visibilityTracker.qualifiedImpression.first()
            mraidWebView.fireOmidImpression()
            adapterListener.onAdDisplayed()
            adapterListener.onAdImpression()
        }

        // Feed MRAID manager with visibility/exposure changes
        visibilityTracker.isViewable
            .onEach { mraidManager.updateViewability(it) }
            .launchIn(scope)
        visibilityTracker.exposure
            .onEach { mraidManager.updateExposure(it) }
            .launchIn(scope)
    }

    private fun createMraidManagerListener() = object : MraidManagerListener {
        override fun onMraidReady() {
            // No-op
        }

        override fun onMraidOpenUrl(url: String) {
            adapterListener.onAdClicked()
        }

        override fun onMraidOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
            // No-op
        }

        override fun onMraidContentError(mediaType: String, src: String, error: String) {
            // Image failures are treated as optional assets; other media types are only logged as
            // well, so neither path fails the ad.
            if (mediaType == "image" || mediaType == "image-source") {
                logger.w("Banner MRAID optional asset failed to load ($mediaType): $src ($error)")
                return
            }
            logger.w("Banner MRAID reported content load failure without failing the ad ($mediaType): $src ($error)")
        }

        override fun onMraidClose() {
            // No-op
        }
    }
    private fun observePostLoadError(): Job = scope.launch {
        // Suspends until the flag turns true; it is launched only after a successful load, so only
        // failures after load reach the code below.
        mraidWebView.hasUnrecoverableError.first { it }
        if (destroyed) return@launch

        // Prefers the error the WebView recorded and falls back to a generic unrecoverable-WebView
        // error when none is stored.
        val error = mraidWebView.lastLoadError.value
            ?: RendererError.UnrecoverableWebViewError("MraidWebView").toCloudXError()
        logger.w("MRAID banner WebView failed after load: ${error.formattedMessage}", error.cause)
        rendererTelemetry.emitRendererFailure(
            error = error,
            nonCrashMetricName = "renderer_render_failed",
            nonCrashFallbackReason = "post_load_failure",
        )
        terminalDelivered = true
        adapterListener.onAdError(error)
    }

    // Together with the destroyed check, this makes repeat calls no-ops.
    @Synchronized
    override fun destroy() {
        if (destroyed) return
        destroyed = true
        if (!terminalDelivered) {
            rendererTelemetry.track("method_renderer_banner_leak")
        }

        // cancelChildren stops the impression, flow and error-watcher jobs but keeps the scope
        // usable, so the cleanup coroutine below can still launch; the scope is cancelled only
        // when cleanup completes.
        scope.coroutineContext.cancelChildren()
        scope.launch {
            // The nested finally blocks keep manager cleanup and WebView destroy running even if
            // an earlier step throws.
            try {
                visibilityTracker.destroy()
            } finally {
                try {
                    mraidManager.cleanup()
                } finally {
                    mraidWebView.destroy()
                }
            }
        }.invokeOnCompletion { scope.cancel() }
    }

    override fun load(params: CloudXAdapterLoadParams) {
        // Counts UTF-8 bytes, not characters: for example, "é" counts as 2.
        val admBytes = adm.toByteArray(Charsets.UTF_8).size
        // A true result ends load here, so the WebView is never loaded; a byte count of 0 selects
        // the empty-creative message and any other count selects the too-large one.
        if (rendererTelemetry.trackAdmSizeRejection(admBytes)) {
            terminalDelivered = true
            adapterListener.onAdError(
                CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                    if (admBytes == 0) "MRAID banner adm is empty."
                    else "MRAID banner adm exceeds 8388608 bytes.",
                )
            )
            return
        }

        // Forward clickthrough events from WebView to adapter listener
        mraidWebView.clickthroughEvent
            .onEach { adapterListener.onAdClicked() }
            .launchIn(scope)

        scope.launch {
            // Suspends on the main-immediate scope until the ID lookup returns; its value and
            // limit-ad-tracking flag are passed into the page load.
            val advertisingInfo = advertisingIdProvider.getAdvertisingId()

            when (
                val result = mraidWebView.loadHtml(
                    html = adm,
                    advertisingId = advertisingInfo.advertisingId,
                    lat = advertisingInfo.isLimitAdTrackingEnabled
                )
            ) {
                is CXResult.Success -> {
                    rendererTelemetry.track("renderer_creative_size_bytes", value = admBytes.toLong())
                    rendererTelemetry.track("renderer_load_success")
                    terminalDelivered = true
                    // The WebView is handed to the listener before it is made visible, and the
                    // error watcher starts only after this success.
                    adapterListener.onAdLoaded(mraidWebView)
                    mraidWebView.visibility = View.VISIBLE
                    observePostLoadError()
                }

                is CXResult.Failure -> {
                    val error = result.error
                    logger.w("MRAID banner load failed: ${error.formattedMessage}", error.cause)
                    rendererTelemetry.emitRendererFailure(
                        error = error,
                        nonCrashMetricName = "renderer_load_failed",
                        nonCrashFallbackReason = "initial_load_failure",
                    )
                    terminalDelivered = true
                    adapterListener.onAdError(error)
                }
            }
        }
    }
}
