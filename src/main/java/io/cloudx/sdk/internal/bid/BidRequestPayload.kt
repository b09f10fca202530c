package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.internal.ads.banner.AdaptiveBannerRequest

/**
 * Outcome of building a bid request body.
 *
 * @property bodyJson Serialized OpenRTB JSON body.
 * @property emptiedTokenSlots Token slots that were collected for this request and came back
 * empty. The auction caller launches background collection for these so the next bid request
 * carries tokens.
 * @property adaptiveRequest Adaptive banner request the body was built from, or `null` for a
 * fixed-size request.
 */
internal data class BidRequestPayload(
    val bodyJson: String,
    val emptiedTokenSlots: Set<BidTokenRefillTarget> = emptySet(),
    val adaptiveRequest: AdaptiveBannerRequest? = null,
)
