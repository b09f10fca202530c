package io.cloudx.sdk.internal.rustcore.wire

/** Queued work is drained. */
@JvmInline value class FsDrainQueuedV(val p: Long)
