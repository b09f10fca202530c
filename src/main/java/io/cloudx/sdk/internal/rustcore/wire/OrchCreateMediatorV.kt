/*
 * Wraps one Long in its own type, kept unboxed where possible.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class OrchCreateMediatorV(val p: Long)
