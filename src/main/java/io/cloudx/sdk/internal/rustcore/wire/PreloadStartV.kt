/*
 * Inline type over a single Long, unboxed except in nullable or generic use.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class PreloadStartV(val p: Long)
