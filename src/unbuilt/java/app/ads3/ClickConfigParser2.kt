/*
 * Reads five click settings from JSON into an hv2, passing a default for each; if reading throws,
 * the message is added to an error report and the catch's null falls through to hv2().
 */
package app.ads3

import ads_mobile_sdk.hv2
import ads_mobile_sdk.ii1
import com.google.gson.JsonObject

object ClickConfigParser2 {
    fun parseClickConfig(json: JsonObject): hv2 {
        return try {
            hv2(
                ii1.a(json, "click_string", ""),
                ii1.a(json, "report_url", ""),
                ii1.a(json, "non_malicious_reporting_enabled", false),
                ii1.a(json, "protection_enabled", false),
                ii1.e(json, "allowed_headers")?.mapNotNull {
                    it.asString
                } ?: emptyList()
            )
        } catch (e: Exception) {
            buildErrorReport(e, "t", e).messages.add(e.message ?: e::class.java.name)
            null
        } ?: hv2()
    }
}
