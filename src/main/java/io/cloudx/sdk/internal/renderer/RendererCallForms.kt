package io.cloudx.sdk.internal.renderer

import io.cloudx.sdk.CloudXError

// The renderer's metric and log helpers in the plain-call form that the MRAID and VAST renderers
// use: the telemetry (or URL) comes first instead of as the receiver.

internal fun toLogUrlSummary(url: String): String = url.toLogUrlSummary()

internal fun trackWebViewClick(telemetry: RendererTelemetry, url: String, latencyMs: Long?) =
    telemetry.trackWebViewClick(url, latencyMs)

internal fun trackAdmSizeRejection(telemetry: RendererTelemetry, admBytes: Int): Boolean =
    telemetry.trackAdmSizeRejection(admBytes)

internal fun emitRendererFailure(
    telemetry: RendererTelemetry,
    error: CloudXError,
    subtype: String,
    reason: String,
) = telemetry.emitRendererFailure(error, subtype, reason)
