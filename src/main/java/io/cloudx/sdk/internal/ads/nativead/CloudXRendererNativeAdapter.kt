package io.cloudx.sdk.internal.ads.nativead

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.internal.renderer.ExternalLinkHandlerImpl
import io.cloudx.sdk.internal.renderer.NoopRendererTelemetry
import io.cloudx.sdk.internal.renderer.RendererTelemetry

/**
 * Bidder-agnostic renderer for native bid ads.
 *
 * The adm is parsed and validated at construction; [load] builds the native ad from the
 * pre-parsed [assets].
 */
internal class CloudXRendererNativeAdapter(
    private val context: Context,
    adm: String,
    listener: CloudXNativeAdAdapterListener?,
    private val logger: CloudXLogger,
    private val serverExtras: Bundle? = null,
    /**
     * SDK-supplied runtime values; not read by this adapter.
     */
    private val localExtras: Map<String, Any> = emptyMap(),
    /**
     * Receives a parse-error event when the adm is malformed or has nothing renderable.
     * Defaults to a no-op.
     */
    private val rendererTelemetry: RendererTelemetry = NoopRendererTelemetry,
) : CloudXNativeAdAdapter() {

    // Volatile so that a `destroy()` on another thread is seen by `load()`.
    @Volatile
    private var listener: CloudXNativeAdAdapterListener? = listener

    /**
     * Runs during construction, so a malformed or empty adm makes the constructor throw and no
     * adapter instance is ever created.
     */
    private val assets: NativeAdmAssets = parseAndValidate(adm)

    private val skipMedia: Boolean = serverExtras?.getBoolean(
        "is_native_banner", false,
    ) == true

    private fun parseAndValidate(adm: String): NativeAdmAssets = try {
        parseAndValidateAdm(adm)
    } catch (e: IllegalStateException) {
        logger.e(e.message ?: "CloudX native bid adm validation failed", e)
        // A cause means the parse itself threw; otherwise the adm had nothing renderable.
        val reason = if (e.cause != null) "parse_failure" else "no_renderable_asset"
        // The event is recorded before rethrowing, so the caller still sees the original
        // exception.
        rendererTelemetry.track("renderer_native_parse_error", reason)
        throw e
    }

    @Volatile
    private var nativeAd: CloudXRendererNativeAd? = null

    /** @see [CloudXNativeAdAdapter.destroy] */
    override fun destroy() {
        // Clearing the listener also makes any later `load()` return without building an ad.
        nativeAd?.destroy()
        nativeAd = null
        listener = null
    }

    /** @see [CloudXNativeAdAdapter.load] */
    override fun load(params: CloudXAdapterLoadParams) {
        // Reads the volatile listener once, so a concurrent `destroy()` cannot null it partway
        // through. The callbacks capture this value, not the field.
        val l = listener ?: return
        val ad = CloudXRendererNativeAd(
            context = context,
            assets = assets,
            externalLinkHandler = ExternalLinkHandlerImpl(context = context),
            onImpression = { l.onAdImpression() },
            onClicked = { l.onAdClicked() },
            logger = logger,
            rendererTelemetry = rendererTelemetry,
            skipMedia = skipMedia
        )
        // Stored before notifying, so a `destroy()` called from inside `onNativeAdLoaded` finds
        // and destroys this ad.
        nativeAd = ad
        l.onNativeAdLoaded(ad)
    }

    companion object {
        /**
         * Parses the adm and checks that it carries at least one renderable asset.
         *
         * Throws [IllegalStateException] with distinct messages for a malformed adm and for
         * an adm with no renderable asset.
         */
        fun parseAndValidateAdm(adm: String): NativeAdmAssets {
            val assets = try {
                NativeAdmParser.parse(adm)
            } catch (e: Exception) {
                // Any parser exception is wrapped with itself as the cause. The caller relies on
                // that cause to report `parse_failure` rather than `no_renderable_asset`.
                throw IllegalStateException("CloudX native bid adm is malformed: ${e.message}", e)
            }
            // Advertiser, icon, rating or link alone does not count as renderable.
            val hasRenderableAsset = !assets.title.isNullOrBlank() ||
                !assets.body.isNullOrBlank() ||
                !assets.mainImageUrl.isNullOrBlank() ||
                !assets.callToAction.isNullOrBlank()
            // `check` throws `IllegalStateException` with no cause, which marks the no-renderable
            // case.
            check(hasRenderableAsset) {
                "CloudX native bid carries no renderable asset (no title, body, main image, or CTA)"
            }
            return assets
        }
    }
}
