/*
 * Puts one Long behind its own compile-time type, stored as a raw long where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuNonBidV(val p: Long)
