/*
 * Inline class over one Long, boxed only when nullable or generic.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class OrchRunArbiterV(val p: Long)
