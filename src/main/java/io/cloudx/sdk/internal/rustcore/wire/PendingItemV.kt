/*
 * Gives one Long its own type, erased to the Long where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class PendingItemV(val p: Long)
