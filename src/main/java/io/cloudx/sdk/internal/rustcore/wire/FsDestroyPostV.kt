package io.cloudx.sdk.internal.rustcore.wire

/** Step after a destroy. */
@JvmInline value class FsDestroyPostV(val p: Long)
