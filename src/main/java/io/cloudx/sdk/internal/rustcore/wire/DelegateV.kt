package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for an adapter delegate. */
@JvmInline value class DelegateV(val p: Long)
