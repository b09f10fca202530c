/*
 * Wraps one Long so it stays distinct from other Long-backed types.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class BidRequestBuiltV(val p: Long)
