package io.cloudx.sdk.internal.nefta

import android.content.Context
import io.cloudx.sdk.internal.httpclient.CloudXHttpClient
import io.cloudx.sdk.internal.httpclient.JSON_MEDIA_TYPE
import io.cloudx.sdk.internal.httpclient.RetryStrategy
import io.cloudx.sdk.internal.httpclient.executeRequest
import io.cloudx.sdk.internal.util.CXResult
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Client for the Nefta init endpoint. */
internal class CXNeftaApi(
    context: Context,
    private val url: String,
    private val httpClient: OkHttpClient = CloudXHttpClient.instance(context),
) {
    /**
     * POSTs [json] to [url] with the given [headers].
     *
     * A 200 body is parsed by [parseInitResponse]; other status codes and
     * transport errors are mapped to failures by [executeRequest].
     */
    suspend fun init(
        json: JSONObject,
        headers: Map<String, String>,
    ): CXResult<CXNeftaInitResponse> {
        // Headers are appended with addHeader, so a key repeated in the map's entries is never
        // replaced; every supplied value is sent.
        val builder = Request.Builder().url(url)
        for ((key, value) in headers) {
            builder.addHeader(key, value)
        }
        // The body is the compact string form of json, sent with JSON_MEDIA_TYPE as its content
        // type.
        val request = builder
            .post(json.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        // Only the status and transport handling of executeRequest decide failure; the parser runs
        // just on a 200 body.
        return executeRequest(
            httpClient,
            request,
            retry = RetryStrategy.Constant(1),
        ) { _, body -> parseInitResponse(body) }
    }
}
