/*
 * Sink for one named renderer metric; every argument besides the name defaults to null.
 */
package io.cloudx.sdk.internal.renderer

/** Records one renderer metric. */
internal interface RendererTelemetry {
    fun track(
        metricName: String,
        reason: String? = null,
        errorDomain: String? = null,
        errorCode: Int? = null,
        value: Long? = null,
    )
}
