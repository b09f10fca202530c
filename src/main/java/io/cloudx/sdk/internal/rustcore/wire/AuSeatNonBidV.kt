/*
 * Gives a single Long its own type, unboxed wherever the platform permits.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuSeatNonBidV(val p: Long)
