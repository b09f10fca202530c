/*
 * Checks a markup byte count. Zero, or anything above 8 * 1024 * 1024 (8,388,608) bytes, records a
 * load-failure metric with the reason and returns true.
 */
package io.cloudx.sdk.internal.renderer

internal fun RendererTelemetry.trackAdmSizeRejection(admBytes: Int): Boolean = when {
    admBytes == 0 -> {
        track(metricName = "renderer_load_failed", reason = "empty_adm")
        true
    }

    admBytes > MAX_ADM_SIZE_BYTES -> {
        track(metricName = "renderer_load_failed", reason = "size_limit_exceeded")
        true
    }

    else -> false
}

const val MAX_ADM_SIZE_BYTES = 8 * 1024 * 1024
