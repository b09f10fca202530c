package com.moloco.sdk.internal.error.crash.data.network

import java.net.URI

/**
 * Envelope endpoint and `X-Sentry-Auth` header value derived from a Sentry DSN.
 *
 * @property endpointUrl The full upstream endpoint target for the Envelope POST.
 * @property authHeader The value of the X-Sentry-Auth HTTP header.
 */
internal class SentryDsn private constructor(
    val endpointUrl: String,
    val authHeader: String,
) {
    companion object {
        fun parse(dsn: String?): SentryDsn? {
            val raw = dsn?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            return try {
                // URI throws on malformed syntax; that is caught below and turned into null.
                val uri = URI(raw)
                // A DSN needs key, host, scheme and project; reject it when any is missing or blank.
                val publicKey = uri.userInfo?.takeIf { it.isNotBlank() } ?: return null
                val host = uri.host?.takeIf { it.isNotBlank() } ?: return null
                val scheme = uri.scheme?.takeIf { it.isNotBlank() } ?: return null
                // Only the first path segment is taken: "/42/extra" yields project "42".
                val projectId = uri.path
                    .trimStart('/')
                    .substringBefore('/')
                    .takeIf { it.isNotBlank() } ?: return null
                // URI.port is -1 when the DSN has no explicit port, so the scheme default applies.
                val authority = if (uri.port != -1) "$host:${uri.port}" else host
                val endpoint = "$scheme://$authority/api/$projectId/envelope/"
                // Only the userInfo is used as the key, so a "key:secret" DSN keeps both parts in
                // sentry_key.
                val authHeader = "Sentry sentry_key=$publicKey, sentry_version=7"
                SentryDsn(endpoint, authHeader)
            } catch (e: Exception) {
                // Malformed DSN.
                null
            }
        }
    }
}
