/*
 * Holds one Long under a distinct type that inlines to a plain long where it can.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuLoadAdapterV(val p: Long)
