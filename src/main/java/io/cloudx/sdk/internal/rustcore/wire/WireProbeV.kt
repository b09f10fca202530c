package io.cloudx.sdk.internal.rustcore.wire

/** A `WireProbeV` handle. */
@JvmInline value class WireProbeV(val p: Long)
