package io.cloudx.sdk

/**
 * Snapshot of an ad that is about to be shown or was just shown, along with
 * a [revoke] callback to drop the ad.
 */
class CloudXAdQualityRequest(

    /** The ad object that backs the show. */
    val adObject: Any,

    /** The adapter that produced the ad. */
    val adapter: Any,

    /** Format of the ad. */
    val adFormat: CloudXAdFormat,

    /** Ad unit id. */
    val adUnitId: String,

    /** Ad unit name. */
    val adUnitName: String,

    /** Optional placement name set by the publisher. */
    val placementName: String?,

    /** Optional placement identifier of the underlying network. */
    val networkPlacement: String?,

    /** Ad network identifier. */
    val adNetwork: String,

    /** Bid id. */
    val bidId: String,

    /** Auction id. */
    val auctionId: String,

    /** Price reported with the bid. */
    val price: Double,

    /** CloudX creative id when available. */
    val creativeId: String?,

    /** Original network creative id when available. */
    val networkCreativeId: String?,

    /** Original bid payload when available. */
    val bidPayload: String?,

    /**
     * Revocation callback.
     *
     * @param reason short explanation of the revocation
     */
    val revoke: (reason: String) -> Unit
)
