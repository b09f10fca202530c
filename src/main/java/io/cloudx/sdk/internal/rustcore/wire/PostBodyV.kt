/*
 * Value class over one Long, compared by the Long it holds.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class PostBodyV(val p: Long)
