/*
 * Holds one Long under a distinct type that the compiler checks at call sites.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class OrchStartCloudxV(val p: Long)
