/*
 * Gives one Long its own type, so it cannot be mixed up with other wrappers.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class InitQuarantineV(val p: Long)
