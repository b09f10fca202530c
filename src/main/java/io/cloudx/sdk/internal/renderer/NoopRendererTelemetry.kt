/*
 * Telemetry sink that accepts every track call and discards it, recording nothing.
 */
package io.cloudx.sdk.internal.renderer

internal object NoopRendererTelemetry : RendererTelemetry {

    override fun track(
        metricName: String,
        reason: String?,
        errorDomain: String?,
        errorCode: Int?,
        value: Long?,
    ) = Unit
}
