package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for event endpoints. */
@JvmInline value class EventEndpointsV(val p: Long)
