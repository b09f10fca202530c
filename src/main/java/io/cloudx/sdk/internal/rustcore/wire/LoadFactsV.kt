/*
 * Wraps one Long as LoadFactsV, so the compiler rejects it where another wrapper type is expected.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class LoadFactsV(val p: Long)
