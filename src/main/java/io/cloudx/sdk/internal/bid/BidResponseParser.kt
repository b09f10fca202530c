package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.renderer.CreativeType
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.toAdNetwork
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toBundle
import io.cloudx.sdk.internal.util.toFailure
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/*
 * The auction's answer is an OpenRTB bid response. Standard fields: `id`, `nbr`,
 * `seatbid[].seat`, `seatbid[].bid[]` with `id`, `price`, `adm`, `adomain`, `crid`, `dealid`,
 * `exp` and `mtype`, and the declined bids in `ext.seatnonbid[]` (`seat`, `nonbid[]` with
 * `impid` and `statuscode`). The CloudX fields sit in `ext.cloudx`: on the response
 * `auctionPayload` and `arbiterAuctionPayload`; on a bid `network` (else its seat), `rank` (else
 * its position), `adapterExtras` (an object of strings), `creativeType` (html, vast or native),
 * `roundId`, `lineItemId`, `bidPayload`, `arbiterBidPayload` and `cacheable`. A bid keeps its
 * own JSON object as [Bid.rawJson], so a saved bid parses back alone ([parseSavedBid]).
 */

/**
 * Parses a bid response body. CloudX-rendered bids without a creative type are dropped, since the
 * renderer cannot show them; a body that does not parse is reported to [eventTelemetryTracker]
 * and fails with NETWORK_INVALID_RESPONSE.
 */
internal fun String.jsonToBidResponse(eventTelemetryTracker: EventTelemetryTracker? = null): CXResult<BidResponse> =
    try {
        val root = JSONObject(this)
        val rootExt = root.optJSONObject("ext")?.optJSONObject("cloudx")
        // Numbers bids from 1 across all seats, in order. Dropped bids still use up a number. Seat
        // A with 2 bids and seat B with 1 gives 1, 2, 3.
        var position = 0
        val seatBids = root.optJSONArray("seatbid").objects().map { seatBid ->
            val seat = seatBid.optString("seat").takeIf { it.isNotBlank() }
            SeatBid(
                bids = seatBid.optJSONArray("bid").objects().mapNotNull { bidJson ->
                    position++
                    bidJson.toBid(seat, position)
                }
            )
        }
        // getString("id") throws when the id is missing, so a response without an id fails as a
        // whole.
        CXResult.Success(
            BidResponse(
                auctionId = root.getString("id"),
                seatBids = seatBids,
                auctionPayload = rootExt?.optString("auctionPayload").orEmpty(),
                arbiterAuctionPayload = rootExt?.optNonBlank("arbiterAuctionPayload"),
                nbr = if (root.has("nbr")) root.optInt("nbr") else null,
                seatNonBids = root.optJSONObject("ext")?.optJSONArray("seatnonbid").objects().map { seatNonBid ->
                    SeatNonBid(
                        seat = seatNonBid.optNonBlank("seat"),
                        nonBids = seatNonBid.optJSONArray("nonbid").objects().map {
                            // A missing statuscode reads as 0.
                            NonBid(impId = it.optNonBlank("impid"), statusCode = it.optInt("statuscode"))
                        },
                    )
                },
            )
        )
    } catch (e: JSONException) {
        // Only JSONException is caught here. Any other exception reaches the caller.
        eventTelemetryTracker?.trackError("Bid response parse failed: ${e.message}", e.stackTraceToString())
        CloudXErrorCode.NETWORK_INVALID_RESPONSE.toFailure(e.message, e)
    }

/** A bid saved for reuse ([Bid.rawJson]), with the round and line item it was saved under; null when it does not parse. */
internal fun parseSavedBid(bidJson: String, roundId: String?, lineItemId: String?): Bid? =
    try {
        // A saved bid has no seat, so its network comes only from ext network. Its rank defaults
        // to 1 unless ext gives one. The round and line item passed in override the saved ones
        // only when they are non-null.
        JSONObject(bidJson).toBid(seat = null, position = 1)
            ?.let { it.copy(roundId = roundId ?: it.roundId, lineItemId = lineItemId ?: it.lineItemId) }
    } catch (e: JSONException) {
        null
    }

private fun JSONObject.toBid(seat: String?, position: Int): Bid? {
    val ext = optJSONObject("ext")?.optJSONObject("cloudx")
    // Network name order: ext network, then the seat, then an empty string.
    val networkName = ext?.optNonBlank("network") ?: seat.orEmpty()
    val adNetwork: AdNetwork = networkName.toAdNetwork()
    // Matches enum names ignoring case. An unknown type gives null, just like a missing one.
    val creativeType = ext?.optNonBlank("creativeType")?.let { type ->
        CreativeType.entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
    }
    // Only CloudX bids need a creative type; bids from other networks are kept without one.
    if (adNetwork == AdNetwork.CloudX && creativeType == null) return null
    // Defaults: price 0.0, exp null unless present, rank from the position, and mtype null for an
    // unknown value.
    return Bid(
        id = getString("id"),
        adm = optString("adm"),
        revenue = optDouble("price", 0.0),
        adNetwork = adNetwork,
        rank = ext?.optInt("rank", position) ?: position,
        adapterExtras = ext?.optJSONObject("adapterExtras")?.toBundle() ?: android.os.Bundle(),
        rawJson = this,
        exp = if (has("exp")) optLong("exp") else null,
        creativeType = creativeType,
        dealId = optNonBlank("dealid"),
        creativeId = optNonBlank("crid"),
        roundId = ext?.optNonBlank("roundId"),
        lineItemId = ext?.optNonBlank("lineItemId"),
        bidPayload = ext?.optString("bidPayload").orEmpty(),
        arbiterBidPayload = ext?.optNonBlank("arbiterBidPayload"),
        mtype = optInt("mtype", 0).let { type -> OpenRtbMarkupType.entries.firstOrNull { it.value == type } },
        networkNameRaw = networkName.ifBlank { adNetwork.networkName },
        adomain = optJSONArray("adomain")?.let { array -> (0 until array.length()).map { array.optString(it) } },
        cacheable = ext?.optBoolean("cacheable", false) ?: false,
    )
}

/**
 * Null arrays give an empty list, and elements that are not objects are skipped.
 */
private fun JSONArray?.objects(): List<JSONObject> =
    if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it) }

/**
 * isNull is checked first because optString would return a JSON null as the text "null". Blank
 * values also become null.
 */
private fun JSONObject.optNonBlank(key: String): String? =
    if (isNull(key)) null else optString(key).takeIf { it.isNotBlank() }
