package io.cloudx.sdk.internal.rustcore.wire

/** Adopt outcome: the staged load was not ready. */
@JvmInline value class FsAdoptNotReadyV(val p: Long)
