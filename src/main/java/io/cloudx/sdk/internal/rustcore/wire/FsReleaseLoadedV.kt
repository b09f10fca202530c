/*
 * Gives one Long its own compile-time type while, as an inline class, usually staying a plain long
 * at runtime.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsReleaseLoadedV(val p: Long)
