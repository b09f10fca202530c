package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a coordinator stats reply. */
@JvmInline value class CoordStatsReplyV(val p: Long)
