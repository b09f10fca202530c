/*
 * Wraps one Long as NatTeardownAfterErrorV, a distinct type with no other fields.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class NatTeardownAfterErrorV(val p: Long)
