/*
 * Value class around a single Long; two instances are equal when their Longs are equal.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class OrchSummaryV(val p: Long)
