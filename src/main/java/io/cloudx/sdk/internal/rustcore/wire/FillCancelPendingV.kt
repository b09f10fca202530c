package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a fill cancel-pending post. */
@JvmInline value class FillCancelPendingV(val p: Long)
