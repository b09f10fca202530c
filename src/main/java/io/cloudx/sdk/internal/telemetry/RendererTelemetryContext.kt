/*
 * Holds the identifiers and telemetry payloads that describe one ad render, and turns them into a
 * JSON object that carries only the fields with content. The companion helper shortens ad markup
 * to an eight-character hash that can be passed in as admHash. renderSessionId defaults to a fresh
 * random UUID for each new instance, while copy() keeps the existing one unless it is given a new
 * value.
 */
package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.internal.util.randomUUID
import java.security.MessageDigest
import org.json.JSONObject

data class RendererTelemetryContext(
    val auctionId: String?,
    val bidId: String?,
    val creativeId: String?,
    val creativeType: String?,
    val adFormat: String?,
    val networkName: String?,
    val advertiserDomain: String?,
    val admHash: String?,
    val sdkVersion: String?,
    val auctionTelemetryPayload: String?,
    val bidTelemetryPayload: String?,
    val renderSessionId: String = randomUUID()
) {
    /**
     * Every key is optional for readers: a field that is null, empty or whitespace-only is left
     * out rather than written as null.
     */
    fun toRendererJson(): JSONObject {
        return JSONObject().apply {
            putIfNotBlank("auctionId", auctionId)
            putIfNotBlank("bidId", bidId)
            putIfNotBlank("creativeId", creativeId)
            putIfNotBlank("creativeType", creativeType)
            putIfNotBlank("adFormat", adFormat)
            putIfNotBlank("networkName", networkName)
            putIfNotBlank("advertiserDomain", advertiserDomain)
            putIfNotBlank("admHash", admHash)
            putIfNotBlank("sdkVersion", sdkVersion)
            putIfNotBlank("renderSessionId", renderSessionId)
            putIfNotBlank("auctionTelemetryPayload", auctionTelemetryPayload)
            putIfNotBlank("bidTelemetryPayload", bidTelemetryPayload)
        }
    }

    private fun JSONObject.putIfNotBlank(key: String, value: String?) {
        if (!value.isNullOrBlank()) {
            put(key, value)
        }
    }

    companion object {
        /**
         * Null or empty markup gives null, so no admHash key is written. Otherwise the UTF-8 bytes
         * are hashed with SHA-256. The 32-byte digest becomes 64 hex characters, and only the last
         * 8 are kept.
         */
        fun admHashFromAdm(adm: String?): String? {
            if (adm.isNullOrEmpty()) return null
            val digest = MessageDigest.getInstance("SHA-256").digest(adm.toByteArray(Charsets.UTF_8))
            // "%02x" pads each byte to two lowercase digits and prints a negative byte as
            // unsigned, so -1 becomes "ff".
            val hex = digest.joinToString(separator = "") { b -> "%02x".format(b) }
            return hex.takeLast(8)
        }
    }
}
