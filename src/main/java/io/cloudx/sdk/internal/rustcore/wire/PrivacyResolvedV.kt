/*
 * Keeps one Long under its own type; equality follows the wrapped value.
 */
package io.cloudx.sdk.internal.rustcore.wire

@JvmInline
value class PrivacyResolvedV(val p: Long)
