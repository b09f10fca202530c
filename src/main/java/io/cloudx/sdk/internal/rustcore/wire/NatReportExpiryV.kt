/*
 * Wraps one Long as NatReportExpiryV, so the compiler keeps it apart from other Long wrappers.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class NatReportExpiryV(val p: Long)
