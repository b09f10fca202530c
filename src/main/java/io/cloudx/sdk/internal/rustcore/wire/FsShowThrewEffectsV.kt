/*
 * Gives a single Long its own type, so it cannot be passed where another Long wrapper is expected.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsShowThrewEffectsV(val p: Long)
