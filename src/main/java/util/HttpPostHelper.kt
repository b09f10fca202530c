package util

import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Posts a JSON body to a URL off the calling thread and hands the answer's body to the callback
 * (an empty string when the post fails).
 */
object HttpPostHelper {

    interface Callback {
        fun onResult(result: String)
    }

    /**
     * One client serves every post. It is built on the first post.
     */
    private val client by lazy { OkHttpClient() }

    fun post(url: String, json: String, callback: Callback) {
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        // enqueue returns at once. The callback runs on an OkHttp worker thread, not the main
        // thread.
        client.newCall(request).enqueue(object : okhttp3.Callback {
            // A failed post gives an empty string, which looks the same as an empty body.
            override fun onFailure(call: Call, e: IOException) = callback.onResult("")

            override fun onResponse(call: Call, response: Response) {
                // use closes the response. Non-2xx answers hand over their body too.
                callback.onResult(response.use { it.body?.string().orEmpty() })
            }
        })
    }
}
