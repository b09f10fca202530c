/*
 * Carries auction-level identifiers for telemetry and turns them into a JSON object. auctionId and
 * adUnitId are always written. Each optional field is written only when it has non-blank text.
 */
package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

data class TelemetryAuctionContext(
    val auctionId: String,
    val adUnitId: String,
    val orchestrationId: String? = null,
    val adUnitType: String? = null,
    val adUnitName: String? = null,
    val placement: String? = null,
    val customData: String? = null,
    val mediatorName: String? = null,
    val winningBidderName: String? = null,
    val configPayload: String? = null,
) {
    /**
     * Builds a new JSONObject on each call, so changing the result does not affect later calls.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            // The required ids go in unchecked, so an empty auctionId is still written as "".
            put("auctionId", auctionId)
            put("adUnitId", adUnitId)
            if (!orchestrationId.isNullOrBlank()) {
                put("orchestrationId", orchestrationId)
            }
            if (!adUnitType.isNullOrBlank()) {
                put("adUnitType", adUnitType)
            }
            if (!adUnitName.isNullOrBlank()) {
                put("adUnitName", adUnitName)
            }
            // For example, placement "  " adds no key, while placement "home" adds
            // "placement":"home".
            if (!placement.isNullOrBlank()) {
                put("placement", placement)
            }
            if (!customData.isNullOrBlank()) {
                put("customData", customData)
            }
            if (!mediatorName.isNullOrBlank()) {
                put("mediatorName", mediatorName)
            }
            if (!winningBidderName.isNullOrBlank()) {
                put("winningBidderName", winningBidderName)
            }
        }
    }
}
