package io.cloudx.sdk.internal.httpclient

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Localtunnel interposes a reminder page on requests that don't carry the
 * `bypass-tunnel-reminder` header; this interceptor adds it for localtunnel hosts.
 *
 * Header-only, so `url.host` is unchanged.
 */
internal class TunnelBypassInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Lowercased because hosts can arrive in any case; the apex and subdomain forms are both
        // matched.
        val host = request.url.host.lowercase()
        val isTunnel = host.endsWith(".loca.lt") || host == "loca.lt" ||
            host.endsWith(".localtunnel.me") || host == "localtunnel.me"
        // Requests to other hosts pass through untouched, so the header never leaks elsewhere.
        return chain.proceed(
            if (isTunnel) request.newBuilder().header("bypass-tunnel-reminder", "1").build() else request
        )
    }
}
