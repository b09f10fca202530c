/*
 * Wraps one Long as KvWV, so it cannot be mixed up with other Long wrappers.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class KvWV(val p: Long)
