/*
 * Translates between the arbiter wire format and the SDK's models. jsonToArbiterResponse parses a
 * response body into an ArbiterResponse. It resolves the platform string to a known
 * CloudXArbiterPlatform, or to an ad-hoc one that carries the raw name, and turns any parse error
 * into a logged NETWORK_INVALID_RESPONSE failure. In the other direction, toJson writes one bid's
 * common fields plus the fields of its concrete subtype. toJsonArray applies toJson to a whole
 * list and can add last realized prices from a RealizedPriceStore.
 */
package io.cloudx.sdk.internal.arbiter

import io.cloudx.sdk.AdMobBid
import io.cloudx.sdk.CloudXArbiterBid
import io.cloudx.sdk.CloudXArbiterPlatform
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CustomBid
import io.cloudx.sdk.GamBid
import io.cloudx.sdk.LevelPlayBid
import io.cloudx.sdk.PubMaticBid
import io.cloudx.sdk.internal.CXArbiterBid
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import org.json.JSONArray
import org.json.JSONObject

/**
 * The input is uppercased before it is compared with each constant's name, so differences in case
 * are ignored when matching known platforms.
 */
private fun arbiterPlatformFromName(platformName: String): CloudXArbiterPlatform =
    when (platformName.uppercase()) {
        CloudXArbiterPlatform.CLOUDX.name -> CloudXArbiterPlatform.CLOUDX
        CloudXArbiterPlatform.LEVELPLAY.name -> CloudXArbiterPlatform.LEVELPLAY
        CloudXArbiterPlatform.PUBMATIC.name -> CloudXArbiterPlatform.PUBMATIC
        CloudXArbiterPlatform.ADMOB.name -> CloudXArbiterPlatform.ADMOB
        CloudXArbiterPlatform.GAM.name -> CloudXArbiterPlatform.GAM
        CloudXArbiterPlatform.CUSTOM.name -> CloudXArbiterPlatform.CUSTOM
        CloudXArbiterPlatform.NONE.name -> CloudXArbiterPlatform.NONE
        else -> object : CloudXArbiterPlatform {
            override val name: String = platformName
        }
    }

/**
 * Parses arbiter API JSON to [ArbiterResponse]. Maps platform name to [CloudXArbiterPlatform].
 */
internal fun jsonToArbiterResponse(json: String): CXResult<ArbiterResponse> {
    return try {
        val jsonObject = JSONObject(json)
        // getString throws when platform or bidId is absent, and the catch below turns that into
        // an invalid-response failure; extras is optional and defaults to an empty map.
        val platformName = jsonObject.getString("platform")
        val platform = arbiterPlatformFromName(platformName)
        ArbiterResponse(
            platform = platform,
            platformName = jsonObject.optPlatformName(platform.name),
            bidId = jsonObject.getString("bidId"),
            extras = jsonObject.optJSONObject("extras")?.toStringMap() ?: emptyMap(),
        ).toSuccess()
    } catch (e: Exception) {
        CXLogger.e("ArbiterJson", "Failed to parse arbiter response JSON", e)
        CloudXErrorCode.NETWORK_INVALID_RESPONSE.toFailure(cause = e)
    }
}

/**
 * Android's optString can return the text "null" for an explicit JSON null, so that value and
 * blank values also fall back; for example, a platformName of "" with platform "ADMOB" yields the
 * ADMOB constant's own name.
 */
private fun JSONObject.optPlatformName(fallback: String): String =
    optString("platformName", fallback).takeIf { it.isNotBlank() && it != "null" } ?: fallback

/**
 * Converts [CloudXArbiterBid] to request JSON object.
 * - [CXArbiterBid]: adUnitId, networkName, revenue, networkPlacement when set and non-empty payloads.
 * - [AdMobBid], [GamBid]: adUnitId, networkName (and manualRevenuePerImpressionUSD when set).
 * - [CustomBid]: networkName, revenuePerImpressionUSD, precision.
 * - When [realizedPriceStore] is provided, [AdMobBid] and [GamBid] get the last realized values from the store.
 */
internal fun CloudXArbiterBid.toJson(realizedPriceStore: RealizedPriceStore? = null): JSONObject = JSONObject().apply {
    // These common fields are written for every bid; extras is included only when it is non-empty.
    put("bidId", id)
    put("platform", platform.name)
    put("platformName", platformName)
    val extras = extras
    if (extras.isNotEmpty()) put("extras", JSONObject(extras))

    // Bids of any other subtype get only the common fields above.
    when (this@toJson) {
        is CXArbiterBid -> {
            put("adUnitId", adUnitId)
            put("networkName", networkName)
            networkPlacement?.let { put("networkPlacement", it) }
            put("revenue", revenue)
            // auctionPayload and bidPayload are skipped only when empty, while the nullable
            // arbiter payloads are also skipped when null or whitespace-only.
            auctionPayload
                .takeIf { it.isNotEmpty() }
                ?.let { put("auctionPayload", it) }

            bidPayload
                .takeIf { it.isNotEmpty() }
                ?.let { put("bidPayload", it) }

            arbiterAuctionPayload
                ?.takeIf { it.isNotBlank() }
                ?.let { put("arbiterAuctionPayload", it) }

            arbiterBidPayload
                ?.takeIf { it.isNotBlank() }
                ?.let { put("arbiterBidPayload", it) }
        }
        is LevelPlayBid -> {
            put("networkName", networkName)
            put("revenue", revenue)
            put("precision", precision)
        }
        is PubMaticBid -> {
            put("price", price)
            partnerName?.let { put("partnerName", it) }
        }
        is AdMobBid -> {
            put("adUnitId", adUnitId)
            put("networkName", networkName)
            manualRevenuePerImpressionUSD?.let { put("manualRevenuePerImpressionUSD", it) }
            // lastRealizedEcpm and lastRealizedPrecision appear only when a store is passed and it
            // holds an entry for this adUnitId; GamBid below follows the same rule.
            if (realizedPriceStore != null) {
                realizedPriceStore.get(adUnitId)?.let {
                    put("lastRealizedEcpm", it.cpm)
                    put("lastRealizedPrecision", it.precision)
                }
            }
        }
        is GamBid -> {
            put("adUnitId", adUnitId)
            put("networkName", networkName)
            manualRevenuePerImpressionUSD?.let { put("manualRevenuePerImpressionUSD", it) }
            if (realizedPriceStore != null) {
                realizedPriceStore.get(adUnitId)?.let {
                    put("lastRealizedEcpm", it.cpm)
                    put("lastRealizedPrecision", it.precision)
                }
            }
        }
        is CustomBid -> {
            put("networkName", networkName)
            put("revenuePerImpressionUSD", revenuePerImpressionUSD)
            // Precision is sent here as its name string, whereas LevelPlayBid passes its precision
            // value directly to put.
            put("precision", precision.name)
        }
    }
}

/**
 * The input order is kept, and the same store is shared by every bid.
 */
internal fun Iterable<CloudXArbiterBid>.toJsonArray(realizedPriceStore: RealizedPriceStore? = null): JSONArray {
    val arr = JSONArray()
    forEach { arr.put(it.toJson(realizedPriceStore)) }
    return arr
}

private fun JSONObject.toStringMap(): Map<String, String> = buildMap {
    val keys = keys()
    while (keys.hasNext()) {
        val k = keys.next()
        // getString turns non-string values such as numbers and booleans into text, and a JSON
        // null becomes "null".
        put(k, getString(k))
    }
}
