package io.cloudx.sdk.internal.rustcore.wire

/** Adopt outcome: the staged load's type did not match the requested one. */
@JvmInline value class FsAdoptTypeMismatchV(val p: Long)
