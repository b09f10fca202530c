/*
 * A distinct type over one Long: the compiler rejects mixing it with other wrappers that share the
 * same shape.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsRevenuePaidV(val p: Long)
