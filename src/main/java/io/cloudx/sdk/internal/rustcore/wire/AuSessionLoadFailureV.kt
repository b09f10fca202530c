/*
 * Wraps one Long so it cannot be swapped for other Long-backed types.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuSessionLoadFailureV(val p: Long)
