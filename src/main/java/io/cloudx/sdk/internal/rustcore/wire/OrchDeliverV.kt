/*
 * Gives a Long a distinct compile-time type, with no wrapper object where Kotlin allows.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class OrchDeliverV(val p: Long)
