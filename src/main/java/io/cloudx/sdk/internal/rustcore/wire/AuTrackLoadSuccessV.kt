/*
 * Gives one Long a separate type while keeping a plain long representation where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuTrackLoadSuccessV(val p: Long)
