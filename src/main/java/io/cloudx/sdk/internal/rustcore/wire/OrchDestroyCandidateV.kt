/*
 * Single-Long value class; equality and hashing come from the wrapped value.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class OrchDestroyCandidateV(val p: Long)
