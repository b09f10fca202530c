/*
 * Wraps a single Long so that the type system keeps it separate from similar wrappers.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsShowNotReadyV(val p: Long)
