/*
 * Single-Long inline wrapper, boxed when used as nullable or generic.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class PlayerConfigWV(val p: Long)
