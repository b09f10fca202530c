/*
 * Wraps one Long so it cannot be mixed up with a bare Long.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class OutcomeWV(val p: Long)
