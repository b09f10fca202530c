package io.cloudx.sdk.internal.httpclient

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that sets the `User-Agent` on every outgoing request to
 * [UserAgentProvider.userAgentOrFallback].
 *
 * `header(...)` *sets* the value, replacing any existing `User-Agent`.
 */
internal class UserAgentInterceptor(private val provider: UserAgentProvider) : Interceptor {
    /**
     * Runs on every request, so the provider call must stay cheap; it only reads a volatile field
     * or composes a string.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder().header("User-Agent", provider.userAgentOrFallback()).build()
    )
}
