/*
 * Wraps one Long as LifecycleWatchV, inlined to a Long where it is not boxed.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class LifecycleWatchV(val p: Long)
