package io.cloudx.sdk.internal.rustcore.wire

/** Inline view of a FORMAT_COUNT record. */
@JvmInline
value class FormatCountWV(val p: Long)
