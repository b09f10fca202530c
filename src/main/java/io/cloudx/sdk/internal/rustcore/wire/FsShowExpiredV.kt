/*
 * A distinct compile-time type around one Long, usually unboxed at runtime because the class is
 * inline.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsShowExpiredV(val p: Long)
