package io.cloudx.sdk.internal.rustcore.wire

/** The load had already expired when it arrived. */
@JvmInline value class FsLoadExpiredOnArrivalV(val p: Long)
