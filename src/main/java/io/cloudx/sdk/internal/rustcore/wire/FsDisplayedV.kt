package io.cloudx.sdk.internal.rustcore.wire

/** The ad was displayed. */
@JvmInline value class FsDisplayedV(val p: Long)
