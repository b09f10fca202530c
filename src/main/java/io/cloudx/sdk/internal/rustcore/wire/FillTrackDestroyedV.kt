package io.cloudx.sdk.internal.rustcore.wire

/** Inline view of a FILL_TRACK_DESTROYED record. */
@JvmInline
value class FillTrackDestroyedV(val p: Long)
