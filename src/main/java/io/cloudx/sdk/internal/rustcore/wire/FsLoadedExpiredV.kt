package io.cloudx.sdk.internal.rustcore.wire

/** Loaded, but the payload has expired. */
@JvmInline value class FsLoadedExpiredV(val p: Long)
