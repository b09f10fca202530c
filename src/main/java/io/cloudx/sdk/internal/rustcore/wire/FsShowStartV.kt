/*
 * Inline wrapper over one Long: a separate type for the compiler, and usually a plain long at
 * runtime.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsShowStartV(val p: Long)
