package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

/**
 * V-tuple.
 */
@JvmInline
public value class ArbiterRequestBuiltV(public val p: Long)
