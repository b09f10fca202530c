/*
 * Holds one Long in a distinct type that is inlined where the JVM allows.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuReportExpiryV(val p: Long)
