/*
 * Records click telemetry: the destination scheme, but only when it is an allowed one, and the
 * click latency when it is known. Either part may be skipped on its own.
 */
package io.cloudx.sdk.internal.renderer

import android.net.Uri

internal fun clickDestinationScheme(url: String): String? {
    // A parse failure or a missing scheme yields null, so nothing is tracked.
    val scheme = runCatching { Uri.parse(url).scheme?.lowercase() }.getOrNull()
    return scheme?.takeIf(RendererClickUrlPolicy::isAllowedScheme)
}

internal fun RendererTelemetry.trackWebViewClick(
    url: String,
    latencyMs: Long?,
) {
    clickDestinationScheme(url)?.let { scheme ->
        track(metricName = "renderer_click_destination", reason = scheme)
    }
    trackWebViewClickLatency(latencyMs)
}

internal fun RendererTelemetry.trackWebViewClickLatency(latencyMs: Long?) {
    latencyMs?.let {
        track(metricName = "renderer_click_latency_ms", value = it)
    }
}
