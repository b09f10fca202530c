package io.cloudx.sdk.internal.ads.nativead

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdImage
import io.cloudx.sdk.CloudXNativeAdView
import io.cloudx.sdk.internal.common.ViewabilityTracker
import io.cloudx.sdk.internal.common.createViewabilityTracker
import io.cloudx.sdk.internal.renderer.ExternalLinkHandler
import io.cloudx.sdk.internal.renderer.NoopRendererTelemetry
import io.cloudx.sdk.internal.renderer.RendererClickUrlPolicy
import io.cloudx.sdk.internal.renderer.RendererError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.emitRendererFailure
import io.cloudx.sdk.internal.renderer.toLogUrlSummary
import io.cloudx.sdk.internal.util.ThreadUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * SDK-internal native ad for the renderer path. Wraps the parsed AdM assets, the binding to a
 * [CloudXNativeAdView] and the viewability tracker.
 *
 * Click listeners are installed on every clickable view passed to `prepareForInteraction(...)` and
 * route through [externalLinkHandler]; `onImpression` fires once from the viewability tracker's
 * qualified-impression outcome. Viewability is re-bound on each `prepareForInteraction` call.
 *
 * **Media**: unless [skipMedia] is set, the main image URL (when it has an allowed scheme) is hosted
 * in a media view created by `createMediaView`. [mainImage] stays null.
 *
 * After `destroy()`, `prepareForInteraction` is a no-op.
 */
class CloudXRendererNativeAd internal constructor(
    context: Context,
    private val assets: NativeAdmAssets,
    private val externalLinkHandler: ExternalLinkHandler,
    internal val onImpression: () -> Unit,
    private val onClicked: () -> Unit,
    internal val logger: CloudXLogger,
    private val rendererTelemetry: RendererTelemetry = NoopRendererTelemetry,
    /** When true, skip hosted-media view creation. */
    private val skipMedia: Boolean = false,
    /** Factory for the renderer media view. Defaults to [NativeMediaWebView]. */
    createMediaView: (Context, String, onRendererGone: () -> Unit) -> android.view.View = { ctx, url, onRendererGone ->
        NativeMediaWebView(ctx, url, onRendererGone)
    },
    /** Factory for the viewability tracker. */
    private val createViewabilityTracker: (View, CoroutineScope) -> ViewabilityTracker = { view, scope ->
        view.createViewabilityTracker(scope)
    },
) : CloudXNativeAd {

    override val title: String? = assets.title

    override val body: String? = assets.body

    /** Display string from [NativeAdmAssets.advertiser]. */
    override val advertiser: String? = assets.advertiser

    override val callToAction: String? = assets.callToAction

    override val starRating: Double? = assets.starRating

    // Blank icon URLs are treated as absent rather than parsed into an empty Uri.
    override val icon: CloudXNativeAdImage? = assets.iconUrl?.takeIf { it.isNotBlank() }?.let {
        CloudXNativeAdImage(null, Uri.parse(it))
    }

    private val scope: CoroutineScope = ThreadUtils.createMainScope("CloudXRendererNativeAd")

    // region state

    @Volatile
    internal var impressionFired = false
    private var impressionJob: Job? = null
    private var viewabilityTracker: ViewabilityTracker? = null

    private var boundContainer: WeakReference<CloudXNativeAdView>? = null
    private var installedClickableViews: List<WeakReference<View>> = emptyList()
    private var clickListener: View.OnClickListener? = null
    private var installedMediaView: View? = null

    // endregion

    init {
        if (!skipMedia) {
            val mainImageUrl = assets.mainImageUrl?.takeIf { it.isNotBlank() }
            if (mainImageUrl != null) {
                // The URL passes through the scheme policy before reaching the media view; a
                // rejected URL leaves mediaView null and records a telemetry event.
                val imageUrl = RendererClickUrlPolicy.toImageUrl(mainImageUrl)
                if (imageUrl == null) {
                    logger.w("Native ad main image URL (${mainImageUrl.toLogUrlSummary()}) is not an allowed scheme — not rendering media view")
                    rendererTelemetry.track("renderer_native_image_rejected", "disallowed_scheme")
                } else {
                    // The callback is passed by reference so the media view can release itself
                    // when its renderer process dies.
                    installedMediaView = createMediaView(context, imageUrl, ::releaseMediaAfterRendererGone)
                }
            }
        }
    }

    // Declared after init on purpose only as a constant; the image is never exposed here because
    // media is hosted by mediaView.
    override val mainImage: CloudXNativeAdImage? = null

    /** No options / AdChoices view is provided; always null. */
    override val optionsView: View? = null

    /** Always `false` for this ad. */
    override val isVideoContent: Boolean = false

    override val mediaContentAspectRatio: Float = 0f

    override val isExpired: Boolean = false

    override val mediaView: android.view.View?
        get() = installedMediaView

    override fun prepareForInteraction(
        clickableViews: List<View>,
        container: ViewGroup,
    ): Boolean {
        // After destroy the scope is cancelled, so a late call must not install listeners or start
        // a tracker on a dead scope.
        if (!scope.isActive) {
            logger.w("prepareForInteraction called after destroy — ignoring")
            return false
        }
        val cloudXView = container as? CloudXNativeAdView
        // A container switch releases the old binding first, but only if it still points at this
        // ad, so a container already rebound to another ad keeps its listeners and pointer.
        boundContainer?.get()?.takeIf { it !== cloudXView }?.let { releaseContainerBinding(it) }
        boundContainer = cloudXView?.let(::WeakReference)
        installedClickableViews = clickableViews.map(::WeakReference)
        val listener = ensureClickListener()
        clickableViews.forEach { it.setOnClickListener(listener) }

        // Once the impression has fired, clicks are still re-bound but no new tracker is created,
        // so onImpression can never fire a second time.
        if (impressionFired) return true

        // Viewability is re-bound to the new container on each prepareForInteraction call.
        destroyViewabilityTracker()
        // The tracker observes the passed container even when it is not a CloudXNativeAdView; such
        // containers always count as bound in the impression check.
        val tracker = createViewabilityTracker(container, scope)
        viewabilityTracker = tracker
        val observedContainer = container
        impressionJob = scope.launch {
            val outcomes = tracker.qualifiedImpression
            // Only the first qualified outcome matters; later emissions are ignored because the
            // job completes after it.
            outcomes.first()
            if (impressionFired) return@launch
            // The container may have been rebound to another ad while the job waited; counting the
            // impression then would credit an ad no longer on screen.
            if (!isStillBoundTo(observedContainer)) {
                logger.d("Skipping impression — container no longer bound to this ad")
                return@launch
            }
            // Set before invoking onImpression so re-entrant onImpression callbacks observe the
            // latch and bail at the early-return above, so the public callback fires at most once.
            impressionFired = true
            onImpression()
        }

        return true
    }

    fun destroy() {
        // Cancel the scope first so any in-flight callbacks (external link failures,
        // impression job) won't fire against a torn-down ad.
        scope.cancel()
        destroyViewabilityTracker()
        installedMediaView?.let { mediaView ->
            (mediaView.parent as? ViewGroup)?.removeView(mediaView)
            (mediaView as? WebView)?.destroy()
        }
        installedMediaView = null
        // Runs while installedClickableViews still holds the views, so their listeners can be
        // detached before the list is cleared.
        releaseContainerBinding(boundContainer?.get())
        boundContainer = null
        installedClickableViews = emptyList()
        clickListener = null
    }

    // region privates

    private fun destroyViewabilityTracker() {
        // The job is cancelled before the tracker is destroyed so it cannot react to a tracker
        // being torn down.
        impressionJob?.cancel()
        impressionJob = null
        viewabilityTracker?.destroy()
        viewabilityTracker = null
    }

    // One listener instance is reused across rebinds so every clickable view shares the same
    // handler.
    private fun ensureClickListener(): View.OnClickListener =
        clickListener ?: View.OnClickListener { handleClick() }.also { clickListener = it }

    private fun handleClick() {
        // Ignore clicks delivered by a clickable view that survives `destroy`.
        if (!scope.isActive) return
        val url = assets.linkUrl?.let { RendererClickUrlPolicy.toExternalUrl(it) }
        if (url == null) {
            val raw = assets.linkUrl
            if (raw.isNullOrBlank()) {
                logger.w("Native ad clicked but link.url is missing — not navigating")
            } else {
                logger.w("Native ad clicked but link.url (${raw.toLogUrlSummary()}) is not an allowed scheme — not navigating")
            }
        } else {
            // Opening failures are logged only; the click is not retried.
            externalLinkHandler(url).onFailure {
                logger.e("Failed to open native ad click URL (${url.toLogUrlSummary()})", it)
            }
        }
        // onClicked fires even when the link is missing, disallowed or fails to open, so a click
        // is reported whether or not navigation happened.
        onClicked()
    }

    /** Whether [container] is still bound to this ad. A later `prepareForInteraction` or render may
     * rebind the container to another ad while the impression job is in flight; firing
     * `onImpression` then would record an impression against a container no longer showing this ad.
     * Containers that are not a [CloudXNativeAdView] are always treated as bound. */
    internal fun isStillBoundTo(container: ViewGroup): Boolean {
        // Non-CloudXNativeAdView containers carry no binding pointer, so they cannot be checked
        // and count as bound.
        val cloudXView = container as? CloudXNativeAdView ?: return true
        return cloudXView.renderedNativeAd === this
    }

    /** Detach our click listener from the clickables and clear the binding pointer on the container.
     * Only clears the pointer if it's still ours so a container already rebound to another ad is not
     * stomped. Hides the container's media host when it doesn't hold this ad's media view. */
    private fun releaseContainerBinding(container: CloudXNativeAdView?) {
        if (container == null) return
        if (container.renderedNativeAd !== this) return
        installedClickableViews.forEach { it.get()?.setOnClickListener(null) }
        container.renderedNativeAd = null
        val mediaHost = container.getMediaContentViewGroup()
        // The media host is hidden only when it does not hold this ad's media view, so an ad that
        // already placed its own media there is not blanked.
        if (mediaHost != null && installedMediaView?.parent !== mediaHost) {
            mediaHost.visibility = View.GONE
        }
    }

    /** Called by the media view when its WebView renderer process is gone. */
    private fun releaseMediaAfterRendererGone() {
        // Returns early if the media view was already released, so a repeated renderer-gone
        // callback or one after destroy emits no telemetry.
        val mediaView = installedMediaView ?: return
        logger.w("Native ad media WebView renderer is gone; releasing the media view")
        rendererTelemetry.emitRendererFailure(
            RendererError.RenderProcessGone("NativeMediaWebView").toCloudXError(),
            "renderer_render_failed",
            "post_load_failure",
        )
        (mediaView.parent as? ViewGroup)?.removeView(mediaView)
        (mediaView as? WebView)?.destroy()
        installedMediaView = null
        // The media host is hidden only while the container still shows this ad, so another ad's
        // media slot stays visible.
        boundContainer?.get()
            ?.takeIf { it.renderedNativeAd === this }
            ?.getMediaContentViewGroup()
            ?.visibility = View.GONE
    }

    // endregion
}
