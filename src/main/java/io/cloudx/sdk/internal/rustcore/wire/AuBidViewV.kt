package io.cloudx.sdk.internal.rustcore.wire

import kotlin.jvm.JvmInline

/**
 * V-tuple.
 */
@JvmInline
public value class AuBidViewV(public val p: Long)
