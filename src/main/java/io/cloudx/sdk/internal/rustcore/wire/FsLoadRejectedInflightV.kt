package io.cloudx.sdk.internal.rustcore.wire

/** Load rejected: a load is already in flight. */
@JvmInline value class FsLoadRejectedInflightV(val p: Long)
