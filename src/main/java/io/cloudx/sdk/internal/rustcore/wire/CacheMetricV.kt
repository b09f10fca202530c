/*
 * Wraps a raw Long p in its own compile-time type, inlined as Long where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class CacheMetricV(val p: Long)
