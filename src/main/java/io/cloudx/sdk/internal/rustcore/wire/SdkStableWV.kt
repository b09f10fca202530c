package io.cloudx.sdk.internal.rustcore.wire

/** An `SdkStableWV` handle. */
@JvmInline value class SdkStableWV(val p: Long)
