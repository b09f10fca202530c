package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a ready event post. */
@JvmInline value class EventPostReadyV(val p: Long)
