package io.cloudx.sdk.internal.rustcore.wire

/** Opaque wire handle. */
@JvmInline
internal value class AdvNotifyLoadedV(val p: Long)
