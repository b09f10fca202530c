/*
 * CachedBidRecord stores one persisted held bid together with its auction, config and telemetry
 * context, and turns it into a flat JSONObject and back using the key constants in its companion.
 * toJson writes each field under its key. It leaves out null optional fields and writes bid
 * outcomes as an array of small objects. fromJson reverses this: it maps the ad type through a
 * fixed name table, reads required fields with throwing getters, and reads optional fields through
 * helpers. Both directions must use the same keys for a record to round-trip.
 */
package io.cloudx.sdk.internal.ads.cachedbid

import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.telemetry.TelemetryBidOutcome
import org.json.JSONArray
import org.json.JSONObject

/**
 * One persisted held bid. Serializes to JSON via [toJson] and restores via [fromJson]
 * (`null` on any parse error, so a bad record is skipped rather than crashing).
 */
internal data class CachedBidRecord(
    val processToken: String,
    val adUnitId: String,
    val adUnitName: String,
    val adType: AdType,
    val auctionId: String,
    val auctionPayload: String,
    val arbiterAuctionPayload: String?,
    val configPayload: String,
    val bidder: String,
    val price: Double,
    val exp: Long?,
    val effectiveTtlMs: Long,
    val bidJson: String,
    val roundId: String?,
    val lineItemId: String?,
    val bidOutcomes: List<TelemetryBidOutcome>,
    val savedAtWallMs: Long,
) {
    fun toJson(): JSONObject =
        JSONObject().apply {
            put(PROCESS_TOKEN, processToken)
            put(AD_UNIT_ID, adUnitId)
            put(AD_UNIT_NAME, adUnitName)
            // Only the names listed in AD_TYPES are mapped back by fromJson, so any other ad type
            // serializes without error but reads back as null.
            put(AD_TYPE, adType.name)
            put(AUCTION_ID, auctionId)
            put(AUCTION_PAYLOAD, auctionPayload)
            // putOpt adds nothing for a null value, so the key is simply absent, and
            // nullableString later reads that absence as null.
            putOpt(ARBITER_AUCTION_PAYLOAD, arbiterAuctionPayload)
            put(CONFIG_PAYLOAD, configPayload)
            put(BIDDER, bidder)
            put(PRICE, price)
            putOpt(EXP, exp)
            put(EFFECTIVE_TTL_MS, effectiveTtlMs)
            put(BID_JSON, bidJson)
            putOpt(ROUND_ID, roundId)
            putOpt(LINE_ITEM_ID, lineItemId)
            // Each outcome is written with its wire value rather than the enum name, because
            // toOutcomes matches entries by wire when reading.
            put(BID_OUTCOMES, JSONArray().also { arr ->
                bidOutcomes.forEach { outcome ->
                    arr.put(
                        JSONObject()
                            .put(OUTCOME_BID_PAYLOAD, outcome.bidPayload)
                            .put(OUTCOME, outcome.outcome.wire)
                            .put(OUTCOME_AUCTION_PAYLOAD, outcome.auctionPayload),
                    )
                }
            })
            put(SAVED_AT_WALL_MS, savedAtWallMs)
        }

    companion object {
    private const val PROCESS_TOKEN = "processToken"
    private const val AD_UNIT_ID = "adUnitId"
    private const val AD_UNIT_NAME = "adUnitName"
    private const val AD_TYPE = "adType"
    private const val AUCTION_ID = "auctionId"
    private const val AUCTION_PAYLOAD = "auctionPayload"
    private const val ARBITER_AUCTION_PAYLOAD = "arbiterAuctionPayload"
    private const val CONFIG_PAYLOAD = "configPayload"
    private const val BIDDER = "bidder"
    private const val PRICE = "price"
    private const val EXP = "exp"
    private const val EFFECTIVE_TTL_MS = "effectiveTtlMs"
    private const val BID_JSON = "bidJson"
    private const val ROUND_ID = "roundId"
    private const val LINE_ITEM_ID = "lineItemId"
    private const val BID_OUTCOMES = "bidOutcomes"
    private const val OUTCOME_BID_PAYLOAD = "bidPayload"
    private const val OUTCOME = "outcome"
    private const val OUTCOME_AUCTION_PAYLOAD = "auctionPayload"
    private const val SAVED_AT_WALL_MS = "savedAtWallMs"

    /** Parses one record; `null` on any missing/invalid field. */
    fun fromJson(json: JSONObject): CachedBidRecord? { return try {
        // The ad type is resolved before any other field, and an unknown name returns null
        // directly instead of going through the catch.
        val adType = AD_TYPES[json.getString(AD_TYPE)] ?: return null
        // A missing or non-array value throws here, and the catch below turns that into a null
        // record.
        val outcomesJson = json.getJSONArray(BID_OUTCOMES)
        // The `?: return null` on bidOutcomes exits fromJson from inside the constructor argument
        // list, so one bad outcome discards the whole record.
        CachedBidRecord(
            processToken = json.getString(PROCESS_TOKEN),
            adUnitId = json.getString(AD_UNIT_ID),
            adUnitName = json.getString(AD_UNIT_NAME),
            adType = adType,
            auctionId = json.getString(AUCTION_ID),
            auctionPayload = json.getString(AUCTION_PAYLOAD),
                arbiterAuctionPayload = json.nullableString(ARBITER_AUCTION_PAYLOAD),
            configPayload = json.getString(CONFIG_PAYLOAD),
            bidder = json.getString(BIDDER),
            price = json.getDouble(PRICE),
            exp = json.nullableLong(EXP),
            effectiveTtlMs = json.getLong(EFFECTIVE_TTL_MS),
            bidJson = json.getString(BID_JSON),
            roundId = json.nullableString(ROUND_ID),
            lineItemId = json.nullableString(LINE_ITEM_ID),
            bidOutcomes = outcomesJson.toOutcomes() ?: return null,
            savedAtWallMs = json.getLong(SAVED_AT_WALL_MS),
        )
    } catch (e: Exception) {
        // Every getter failure lands here, including a missing required key or a value of the
        // wrong type, so callers only ever see a record or null.
        null
    } }

    /** Ad types that can be restored from disk, keyed by their serialized name. */
    private val AD_TYPES = listOf(
        AdType.Interstitial, AdType.Rewarded, AdType.AppOpen,
        AdType.Native, AdType.AdView.Banner, AdType.AdView.MREC,
    ).associateBy { it.name }

    private fun JSONArray.toOutcomes(): List<TelemetryBidOutcome>? {
        // The list is presized to the array length because each element either adds one entry or
        // aborts the whole parse.
        val out = ArrayList<TelemetryBidOutcome>(length())
        for (i in 0 until length()) {
            val o = getJSONObject(i)
            // An unknown or missing outcome wire drops the whole record.
            val outcome = TelemetryBidOutcome.Outcome.entries.find { it.wire == o.getString(OUTCOME) } ?: return null
            // A missing auction payload falls back to a default instead of failing, unlike
            // bidPayload and outcome, which use throwing getters.
            out += TelemetryBidOutcome(
                bidPayload = o.getString(OUTCOME_BID_PAYLOAD),
                outcome = outcome,
                auctionPayload = o.optString(OUTCOME_AUCTION_PAYLOAD, ""),
            )
        }
        // An empty array yields an empty list, not null, so a record with no outcomes is still
        // valid.
        return out
    }

    /**
     * An absent key and an explicit JSON null both map to Kotlin null, which matches toJson
     * leaving null fields out.
     */
    private fun JSONObject.nullableString(key: String): String? =
        if (has(key) && !isNull(key)) getString(key) else null

    /**
     * A present value that cannot be read as a long throws, and fromJson then drops the record.
     */
    private fun JSONObject.nullableLong(key: String): Long? =
        if (has(key) && !isNull(key)) getLong(key) else null
    }
}
