/*
 * Wraps one Long in a separate type; as an inline class it is usually stored and passed unboxed.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsRevokeDuringShowV(val p: Long)
