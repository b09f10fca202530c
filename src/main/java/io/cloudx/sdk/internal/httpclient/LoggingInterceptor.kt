package io.cloudx.sdk.internal.httpclient

import io.cloudx.sdk.internal.CXLogger
import okhttp3.Interceptor

/** Logs each request's method and URL and its response code and duration at debug level. */
internal fun createLoggingInterceptor(): Interceptor {
    val logger = CXLogger.forComponent("CloudXHttp")
    return Interceptor { chain ->
        val request = chain.request()
        // nanoTime is monotonic, so a wall-clock change cannot skew the duration.
        val startedAt = System.nanoTime()
        logger.d("--> ${request.method} ${request.url}")
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            logger.d("<-- ${request.method} ${request.url} failed: ${e.message}")
            // Rethrows after logging, so the caller sees the same failure.
            throw e
        }
        // Integer division truncates: 1_999_999 ns logs as 1 ms.
        val tookMs = (System.nanoTime() - startedAt) / 1_000_000
        logger.d("<-- ${response.code} ${request.method} ${request.url} (${tookMs}ms)")
        response
    }
}
