package io.cloudx.sdk.internal.rustcore.wire

/** A `StartTimerV` handle. */
@JvmInline value class StartTimerV(val p: Long)
