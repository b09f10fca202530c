package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a fill suspend-rendering post. */
@JvmInline value class FillSuspendRenderingV(val p: Long)
