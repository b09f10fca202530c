/*
 * Holds one Long behind a separate type that compiles to a bare long where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuSessionLoadSuccessV(val p: Long)
