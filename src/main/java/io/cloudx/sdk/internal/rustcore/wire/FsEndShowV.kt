package io.cloudx.sdk.internal.rustcore.wire

/** The show attempt ended. */
@JvmInline value class FsEndShowV(val p: Long)
