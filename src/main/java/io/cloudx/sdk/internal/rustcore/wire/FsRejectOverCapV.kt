/*
 * Wraps a single Long in its own type, so it cannot be swapped with other Longs; it is usually
 * passed as a plain long at runtime.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsRejectOverCapV(val p: Long)
