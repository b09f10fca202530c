/*
 * Reduces a URL to its scheme and host for logs, dropping path and query.
 */
package io.cloudx.sdk.internal.renderer

import android.net.Uri

internal fun String.toLogUrlSummary(): String {
    val uri = runCatching { Uri.parse(this) }.getOrNull()
    val scheme = uri?.scheme?.takeIf { it.isNotBlank() } ?: "unknown"
    // "about:blank" yields "scheme=about, host=none".
    val host = uri?.host?.takeIf { it.isNotBlank() } ?: "none"
    return "scheme=$scheme, host=$host"
}
