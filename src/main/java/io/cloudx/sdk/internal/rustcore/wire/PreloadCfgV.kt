/*
 * Wraps one Long; the compiler rejects it where another wrapper type is expected.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class PreloadCfgV(val p: Long)
