/*
 * Wraps one Long as NeftaWV, kept distinct from other Long wrappers at compile time.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class NeftaWV(val p: Long)
