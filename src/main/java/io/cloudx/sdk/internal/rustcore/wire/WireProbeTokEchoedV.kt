package io.cloudx.sdk.internal.rustcore.wire

/** A `WireProbeTokEchoedV` handle. */
@JvmInline value class WireProbeTokEchoedV(val p: Long)
