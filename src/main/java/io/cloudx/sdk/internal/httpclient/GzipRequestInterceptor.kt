package io.cloudx.sdk.internal.httpclient

import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.GzipSink
import okio.buffer

/** Gzips request bodies and marks them `Content-Encoding: gzip`; bodiless or already encoded requests pass unchanged. */
internal class GzipRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        // Bodiless and already encoded requests pass through, so a body is never gzipped twice.
        if (body == null || request.header("Content-Encoding") != null) return chain.proceed(request)
        // A network interceptor runs after the headers are set: the gzipped length replaces the
        // plain body's, so the request is sent with a known length.
        val gzipped = Buffer().also { out -> GzipSink(out).buffer().use { body.writeTo(it) } }.readByteString()
        // The whole body is compressed into memory, and writeTo is called once. Transfer-Encoding
        // is dropped because the length is now known.
        return chain.proceed(
            request.newBuilder()
                .header("Content-Encoding", "gzip")
                .header("Content-Length", gzipped.size.toString())
                .removeHeader("Transfer-Encoding")
                .method(request.method, gzipped.toRequestBody(body.contentType()))
                .build()
        )
    }
}
