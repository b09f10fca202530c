/*
 * Wraps a single Long under a type the compiler treats as distinct.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuTrackAdapterLoadV(val p: Long)
