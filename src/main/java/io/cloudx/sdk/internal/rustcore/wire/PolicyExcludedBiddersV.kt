/*
 * Wraps a Long in a named type; at runtime it mostly stays a plain Long.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class PolicyExcludedBiddersV(val p: Long)
