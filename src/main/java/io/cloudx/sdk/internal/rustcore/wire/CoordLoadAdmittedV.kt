/*
 * Wraps one Long p as its own compile-time type, inlined by the compiler.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
internal value class CoordLoadAdmittedV(val p: Long)
