package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a coordinator load rejection. */
@JvmInline value class CoordLoadRejectedV(val p: Long)
