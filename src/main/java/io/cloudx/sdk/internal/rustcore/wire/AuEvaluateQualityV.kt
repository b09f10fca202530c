/*
 * Gives one Long its own type, kept as a bare long where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuEvaluateQualityV(val p: Long)
