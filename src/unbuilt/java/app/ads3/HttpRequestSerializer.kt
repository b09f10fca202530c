/*
 * Turns an e01 request into a JSON object with a firstline holding uri (from e.a) and verb (from
 * e.b). Headers are added only when e.c is non-null and non-empty, each as a name/value object. A
 * body is added only when e.d is non-null, as Base64 text.
 */
package app.ads3

import ads_mobile_sdk.e01
import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal object HttpRequestSerializer {

    fun toJson(e: e01): JsonObject {
        val jsonObject = JsonObject()

        jsonObject.add(
            "firstline",
            JsonObject().apply {
                addProperty("uri", e.a.toString())
                addProperty("verb", e.b)
            },
        )

        e.c?.let { headers: Map<String, String> ->
            if (headers.isNotEmpty()) {
                val jsonHeaders = JsonArray()
                // Headers appear in the map's iteration order.
                for ((key, value) in headers) {
                    val header = JsonObject()
                    header.addProperty("name", key)
                    header.addProperty("value", value)
                    jsonHeaders.add(header)
                }

                jsonObject.add("headers", jsonHeaders)
            }
        }

        // Base64.DEFAULT wraps its output at 76 characters, so a long body becomes a multi-line
        // string.
        e.d?.let { postData: ByteArray ->
            jsonObject.addProperty(
                "body",
                Base64.encodeToString(
                    postData,
                    Base64.DEFAULT,
                ),
            )
        }

        return jsonObject
    }
}
