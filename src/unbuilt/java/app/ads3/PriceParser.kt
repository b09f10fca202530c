/*
 * Builds an i9_2 price from JSON in two layouts. parsePrice reads the numeric fields type_num,
 * value and precision_num plus currency, and returns null on any exception. parseLegacyPrice reads
 * string labels through ii1 with fallbacks, and maps any unrecognised type or precision label to
 * UNKNOWN.
 */
package app.ads3

import ads_mobile_sdk.i9_2
import ads_mobile_sdk.ii1
import ads_mobile_sdk.k9_2
import com.google.android.libraries.ads.mobile.sdk.common.z_2
import com.google.gson.JsonObject

internal object PriceParser {

    fun parsePrice(priceData: JsonObject): i9_2? =
        try {
            val priceEventTypeEnum =
                k9_2.a(priceData.get("type_num").asInt)
            val micros = priceData.get("value").asLong
            // Codes 1, 2 and 3 map to ESTIMATED, PUBLISHER_PROVIDED and PRECISE. Any other number,
            // such as 0, gives UNKNOWN.
            val precision =
                when (priceData.get("precision_num").asInt) {
                    1 ->
                        z_2.ESTIMATED
                    2 ->
                        z_2.PUBLISHER_PROVIDED
                    3 ->
                        z_2.PRECISE
                    else ->
                        z_2.UNKNOWN
                }
            val currencyCode = priceData.get("currency").asString

            i9_2(
                priceEventTypeEnum,
                micros,
                precision,
                currencyCode,
            )
        } catch (e: Exception) {
            // A missing key makes get return null and the following as-call throw, so absent
            // fields also end up here. The report records the exception message, or the class name
            // when there is no message.
            ErrorReports.buildErrorReport(e, "t", e).s.add(
                e.message
                    ?: e.javaClass.name
            )
            null
        }

    fun parseLegacyPrice(priceData: JsonObject): i9_2 {
        val typeStr = ii1.a(priceData, "type", "")
        val precisionStr =
            ii1.a(priceData, "precision", "")
        val currency = ii1.a(priceData, "currency", "")
        var value = ii1.g(priceData, "value")

        val type =
            when (typeStr) {
                "CPM" -> k9_2.CPM
                "CPC" -> k9_2.CPC
                "ONE_PIXEL" -> {
                    // Only ONE_PIXEL values are divided by 1000 before they are stored; CPM, CPC
                    // and unknown types keep the raw value.
                    value /= 1000
                    k9_2.ONE_PIXEL
                }
                else -> k9_2.UNKNOWN
            }
        val precision =
            when (precisionStr) {
                "ESTIMATED" -> z_2.ESTIMATED
                "PRECISE" -> z_2.PRECISE
                "PUBLISHER_PROVIDED" ->
                    z_2.PUBLISHER_PROVIDED
                else -> z_2.UNKNOWN
            }
        return i9_2(
            type,
            value,
            precision,
            currency,
        )
    }
}
