/*
 * Holds a single Long under its own type, stored as a raw long where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuctionCtxV(val p: Long)
