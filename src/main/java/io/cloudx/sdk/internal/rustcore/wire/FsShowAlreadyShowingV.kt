/*
 * Typed wrapper over a single Long, kept apart from the other Long wrappers at compile time.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsShowAlreadyShowingV(val p: Long)
