/*
 * Wraps one Long, inlined at runtime except where boxing is required.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuTrackWaitedOnInitV(val p: Long)
