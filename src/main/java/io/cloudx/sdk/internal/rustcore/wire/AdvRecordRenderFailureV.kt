package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

/**
 * V-tuple.
 */
@JvmInline
public value class AdvRecordRenderFailureV(public val p: Long)
