/*
 * Wraps one Long in a separate inline type; the class adds no logic beyond that wrapping.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsShowTimedOutV(val p: Long)
