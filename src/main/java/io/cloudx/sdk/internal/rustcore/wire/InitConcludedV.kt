/*
 * Inline wrapper around a single Long: a separate type for the compiler, usually a plain long at
 * runtime.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class InitConcludedV(val p: Long)
