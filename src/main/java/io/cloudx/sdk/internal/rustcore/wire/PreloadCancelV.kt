/*
 * Distinct compile-time type for one Long, with no extra allocation in most uses.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class PreloadCancelV(val p: Long)
