/*
 * Wraps one Long as MetricsGateV, a type distinct from MetricGateWV.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class MetricsGateV(val p: Long)
