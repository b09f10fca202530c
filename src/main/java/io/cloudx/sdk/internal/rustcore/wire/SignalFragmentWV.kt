package io.cloudx.sdk.internal.rustcore.wire

/** A `SignalFragmentWV` handle. */
@JvmInline value class SignalFragmentWV(val p: Long)
