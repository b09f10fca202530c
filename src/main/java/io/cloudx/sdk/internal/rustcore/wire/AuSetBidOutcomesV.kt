/*
 * Puts one Long in its own type, inlined to a primitive where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuSetBidOutcomesV(val p: Long)
