/*
 * Holds one Long in its own type so it cannot be confused with other longs.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuTrackLossV(val p: Long)
