package io.cloudx.sdk.internal.rustcore.wire

/** A new load is installed. */
@JvmInline value class FsLoadInstallV(val p: Long)
