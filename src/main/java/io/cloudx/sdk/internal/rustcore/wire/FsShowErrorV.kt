/*
 * Holds one Long in its own inline type, so call sites cannot confuse it with other Long values.
 */
package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

@JvmInline
value class FsShowErrorV(val p: Long)
