package io.cloudx.sdk.internal.rustcore.wire

/** An `SdkLiveWV` handle. */
@JvmInline value class SdkLiveWV(val p: Long)
