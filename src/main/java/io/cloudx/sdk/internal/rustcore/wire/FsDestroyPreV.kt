package io.cloudx.sdk.internal.rustcore.wire

/** Step before a destroy. */
@JvmInline value class FsDestroyPreV(val p: Long)
