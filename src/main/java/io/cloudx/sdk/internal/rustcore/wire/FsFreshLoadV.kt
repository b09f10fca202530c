package io.cloudx.sdk.internal.rustcore.wire

/** A fresh load is issued. */
@JvmInline value class FsFreshLoadV(val p: Long)
