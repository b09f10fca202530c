/*
 * Wraps one Long, giving it a type the compiler keeps apart from plain longs.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuParticipantV(val p: Long)
