package io.cloudx.sdk.internal.rustcore.wire

/** A click was recorded. */
@JvmInline value class FsClickedV(val p: Long)
