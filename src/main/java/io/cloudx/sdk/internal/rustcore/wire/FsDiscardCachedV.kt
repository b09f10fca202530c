package io.cloudx.sdk.internal.rustcore.wire

/** The cached payload is discarded. */
@JvmInline value class FsDiscardCachedV(val p: Long)
