package io.cloudx.sdk.internal.rustcore.wire

/** Inline view of a FILL_TELEMETRY record. */
@JvmInline
value class FillTelemetryV(val p: Long)
