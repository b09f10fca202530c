package io.cloudx.sdk.internal.rustcore.wire

/** Inline view of an FS_ADOPT_EXPIRED record. */
@JvmInline
value class FsAdoptExpiredV(val p: Long)
