/*
 * A distinct type around a single Long, usually passed as a plain long at runtime.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class GwfFillWV(val p: Long)
