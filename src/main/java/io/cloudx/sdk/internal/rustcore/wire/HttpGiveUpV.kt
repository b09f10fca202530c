/*
 * Wraps one Long in its own type, so it cannot be used in place of similar wrappers.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class HttpGiveUpV(val p: Long)
