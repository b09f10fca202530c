package io.cloudx.sdk.internal.rustcore.wire

/** The load failed. */
@JvmInline value class FsLoadFailedV(val p: Long)
