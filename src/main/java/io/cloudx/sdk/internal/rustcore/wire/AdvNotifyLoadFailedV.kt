package io.cloudx.sdk.internal.rustcore.wire

/** Opaque wire handle. */
@JvmInline
internal value class AdvNotifyLoadFailedV(val p: Long)
