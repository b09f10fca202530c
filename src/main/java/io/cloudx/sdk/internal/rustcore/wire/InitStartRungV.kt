/*
 * Wraps a single Long in a separate inline type, usually unboxed at runtime.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class InitStartRungV(val p: Long)
