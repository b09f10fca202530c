package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for error info. */
@JvmInline value class ErrorInfoV(val p: Long)
