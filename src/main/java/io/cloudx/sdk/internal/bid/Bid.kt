package io.cloudx.sdk.internal.bid

import android.os.Bundle
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.renderer.CreativeType
import org.json.JSONObject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * One auction bid; the Bundle in adapterExtras is held as given, so changes to it made elsewhere
 * show through here.
 */
internal data class Bid(
    val id: String,
    val adm: String,
    val revenue: Double,
    val adNetwork: AdNetwork,
    val rank: Int,
    val adapterExtras: Bundle,
    val rawJson: JSONObject,
    /**
     * How long this bid remains usable from the moment it was received, in seconds.
     */
    val exp: Long? = null,
    val creativeType: CreativeType? = null,
    val playerConfig: PlayerConfig? = null,
    val dealId: String? = null,
    val creativeId: String? = null,
    val roundId: String? = null,
    /**
     * Identifier of the line item associated with this bid.
     */
    val lineItemId: String? = null,
    /**
     * Payload of this bid. Defaults to an empty string.
     */
    val bidPayload: String = "",
    val arbiterBidPayload: String? = null,
    val mtype: OpenRtbMarkupType? = null,
    /**
     * Raw network name. Defaults to `adNetwork.networkName`.
     */
    val networkNameRaw: String = adNetwork.networkName,
    /**
     * Advertiser domains (`adomain` per OpenRTB) provided by the bid response, if any.
     */
    val adomain: List<String>? = null,
    /**
     * True when this bid's waterfall was selected as a fallback. Defaults to false.
     */
    val invalidWaterfallSelection: Boolean = false,
    /**
     * Whether the served creative is allowed to be persisted to the cache for replay.
     */
    val cacheable: Boolean = false
) {
    /**
     * Effective TTL for this bid: the [exp] value in seconds when present,
     * or [DEFAULT_BID_TTL] as a fallback.
     */
    val effectiveTtl: Duration
        get() = exp?.toDuration(DurationUnit.SECONDS) ?: DEFAULT_BID_TTL

    /**
     * Null when the adapter extras carry no "placement_id" string.
     */
    val networkPlacement: String?
        get() = adapterExtras.getString("placement_id")
}
