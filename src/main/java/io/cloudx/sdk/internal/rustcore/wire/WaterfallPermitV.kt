package io.cloudx.sdk.internal.rustcore.wire

/** A `WaterfallPermitV` handle. */
@JvmInline value class WaterfallPermitV(val p: Long)
