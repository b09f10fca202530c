package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams
import io.cloudx.sdk.internal.renderer.NoopRendererTelemetry
import io.cloudx.sdk.internal.renderer.RendererTelemetry

/**
 * Bidder-agnostic factory that creates a [CloudXRendererNativeAdapter] per native bid,
 * sharing one [RendererTelemetry] across them.
 */
internal class CloudXRendererNativeAdapterFactory(
    private val rendererTelemetry: RendererTelemetry = NoopRendererTelemetry,
) : CloudXNativeAdAdapterFactory() {

    /** @see [CloudXNativeAdAdapterFactory.create] */
    override fun create(params: CloudXNativeAdAdapterParams): CloudXNativeAdAdapter =
        CloudXRendererNativeAdapter(
            context = params.context,
            adm = params.adm,
            listener = params.listener,
            logger = params.logger,
            serverExtras = params.serverExtras,
            localExtras = params.localExtras,
            rendererTelemetry = rendererTelemetry
        )
}
