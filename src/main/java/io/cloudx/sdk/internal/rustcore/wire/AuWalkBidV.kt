/*
 * Gives one Long a distinct type that is inlined wherever it can be.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuWalkBidV(val p: Long)
