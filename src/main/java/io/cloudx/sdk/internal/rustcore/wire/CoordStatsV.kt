package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for coordinator stats. */
@JvmInline value class CoordStatsV(val p: Long)
