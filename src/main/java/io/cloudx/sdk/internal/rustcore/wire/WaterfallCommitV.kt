package io.cloudx.sdk.internal.rustcore.wire

/** A `WaterfallCommitV` handle. */
@JvmInline value class WaterfallCommitV(val p: Long)
