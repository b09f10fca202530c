package io.cloudx.sdk.internal.rustcore.wire

/** The load was queued. */
@JvmInline value class FsLoadQueuedV(val p: Long)
