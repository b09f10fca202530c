package io.cloudx.sdk.internal.rustcore.wire

/** Adopt outcome: the staged load is installed. */
@JvmInline value class FsAdoptInstallV(val p: Long)
