package io.cloudx.sdk.internal.rustcore.wire

/** The load is served from the cache. */
@JvmInline value class FsLoadServedCachedV(val p: Long)
