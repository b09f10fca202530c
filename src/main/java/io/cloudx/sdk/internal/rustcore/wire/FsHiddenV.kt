package io.cloudx.sdk.internal.rustcore.wire

/** The ad was hidden. */
@JvmInline value class FsHiddenV(val p: Long)
