/*
 * Gives one Long its own type, inlined to a primitive where the JVM allows.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class AuOutcomesV(val p: Long)
