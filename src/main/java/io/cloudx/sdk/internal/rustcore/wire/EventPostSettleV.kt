package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a settlement event post. */
@JvmInline value class EventPostSettleV(val p: Long)
