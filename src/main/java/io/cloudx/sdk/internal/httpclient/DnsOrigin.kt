/*
 * Holds a hostname and its pinned flag, compared by value.
 */
package io.cloudx.sdk.internal.httpclient

internal data class DnsOrigin(
    val hostname: String,
    val pinned: Boolean,
)
