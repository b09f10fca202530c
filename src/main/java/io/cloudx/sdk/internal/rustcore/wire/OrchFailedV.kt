/*
 * Wraps one Long, so the compiler keeps it apart from similar wrappers.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class OrchFailedV(val p: Long)
