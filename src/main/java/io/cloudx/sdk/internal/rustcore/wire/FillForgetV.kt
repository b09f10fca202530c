package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a fill forget post. */
@JvmInline value class FillForgetV(val p: Long)
