package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for an event post. */
@JvmInline value class EventPostV(val p: Long)
