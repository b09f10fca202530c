/*
 * Holds a single Long in a separate inline type, usually unboxed when passed around at runtime.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class HttpRetryV(val p: Long)
