/*
 * Wraps a single Long so it cannot be mixed with other Long-backed types.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuFailureV(val p: Long)
