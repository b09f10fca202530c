package io.cloudx.sdk.internal.rustcore.wire

/**
 * Wraps one Long in a value class, stored as the bare Long where possible.
 */
@JvmInline
value class ReportExpiryV(val p: Long)
