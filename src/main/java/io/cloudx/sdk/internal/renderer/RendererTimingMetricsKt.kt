/*
 * Times WebView creation and reports it as one duration metric through the telemetry sink.
 */
@file:JvmName("RendererTimingMetricsKt")

package io.cloudx.sdk.internal.renderer

import io.cloudx.sdk.internal.common.service.TimeProviderService

/** Times the WebView creation block and reports its duration in milliseconds. */
internal inline fun <T> RendererTelemetry.trackWebViewCreate(
    timeProvider: TimeProviderService = TimeProviderService(),
    block: () -> T,
): T {
    val startedAtMs = timeProvider.uptimeMillis()
    val result = block()
    // Reached only when block returns normally, so a throwing block reports nothing; negative
    // differences clamp to 0.
    track(
        metricName = RendererMetricName.WEBVIEW_CREATE_MS,
        value = (timeProvider.uptimeMillis() - startedAtMs).coerceAtLeast(0L),
    )
    return result
}
