/*
 * Wraps one Long as LatchV, a type kept distinct from a plain Long.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class LatchV(val p: Long)
