/*
 * Turns optional device ids, tracking flags and consent signals into a JSONObject for the V2
 * request body. Each toJson call builds a new object from the immutable fields, and toJsonString
 * only stringifies that result.
 */
package io.cloudx.sdk.internal.wire.v2

import org.json.JSONArray
import org.json.JSONObject

/**
 * Privacy block of the V2 request: device ids, DNT / LMT flags and consent signals.
 *
 * All fields are optional — null or blank values are left out of the wire body.
 */
data class PrivacyBlock(
    val deviceIFA: String? = null,
    val deviceIFV: String? = null,
    val androidId: String? = null,
    val installId: String? = null,
    val deviceDNT: Boolean? = null,
    val deviceLMT: Boolean? = null,
    val gdprApplies: Boolean? = null,
    val tcString: String? = null,
    val usPrivacy: String? = null,
    val gpp: String? = null,
    val gppSid: List<Int>? = null
) {
    fun toJson(): JSONObject {
        val obj = JSONObject()
        // Strings are put only when non-null and not blank, so an id of "  " leaves its key out
        // entirely.
        deviceIFA?.takeIf { it.isNotBlank() }?.let { obj.put("deviceIFA", it) }
        deviceIFV?.takeIf { it.isNotBlank() }?.let { obj.put("deviceIFV", it) }
        androidId?.takeIf { it.isNotBlank() }?.let { obj.put("androidId", it) }
        installId?.takeIf { it.isNotBlank() }?.let { obj.put("installId", it) }
        // Booleans drop only null; an explicit false is still written, so false and absent differ
        // on the wire.
        deviceDNT?.let { obj.put("deviceDNT", it) }
        deviceLMT?.let { obj.put("deviceLMT", it) }
        gdprApplies?.let { obj.put("gdprApplies", it) }
        tcString?.takeIf { it.isNotBlank() }?.let { obj.put("tcString", it) }
        usPrivacy?.takeIf { it.isNotBlank() }?.let { obj.put("usPrivacy", it) }
        gpp?.takeIf { it.isNotBlank() }?.let { obj.put("gpp", it) }
        // An empty list is skipped like null; [2, 6] becomes a JSON array in the same order.
        gppSid?.takeIf { it.isNotEmpty() }?.let { sids ->
            val array = JSONArray()
            sids.forEach { array.put(it) }
            obj.put("gppSid", array)
        }
        return obj
    }

    fun toJsonString(): String = toJson().toString()
}
