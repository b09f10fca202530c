package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a fill destroy post. */
@JvmInline value class FillDestroyV(val p: Long)
