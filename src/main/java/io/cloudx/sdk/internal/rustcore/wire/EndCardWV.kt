package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for an end card. */
@JvmInline value class EndCardWV(val p: Long)
