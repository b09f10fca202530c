/*
 * Wraps one Long in a distinct type so the compiler keeps it apart from other Long wrappers.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class InitCancelRungV(val p: Long)
