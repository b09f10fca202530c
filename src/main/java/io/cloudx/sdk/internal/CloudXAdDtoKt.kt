/*
 * Builds CloudXAdDto instances either from a won bid through toCloudXAd, whose adValues map comes
 * from cloudXAdValues, or by rebuilding an existing CloudXAd with one change (native ad,
 * placement, test-mode revenue) or none (toDto). Each rebuild copies every other property by hand,
 * so a property added to CloudXAd must be passed in all four copy functions, or it silently falls
 * back to its CloudXAdDto default.
 */
package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.internal.bid.BidContext

internal const val CLOUDX_MEDIATOR_NAME = "cloudx"

/**
 * Precision reported once withTestModeRevenue has zeroed the revenue.
 */
internal const val TEST_MODE_REVENUE_PRECISION = "undefined"

/**
 * Only filled values become entries: auctionPayload "a", bidPayload "" and priceSource " " give a
 * map holding just auction_payload.
 */
internal fun cloudXAdValues(
    auctionPayload: String = "",
    bidPayload: String = "",
    arbiterAuctionPayload: String? = null,
    arbiterBidPayload: String? = null,
    priceSource: String? = null,
): Map<String, String> =
    buildMap {
        if (auctionPayload.isNotEmpty()) put("auction_payload", auctionPayload)
        if (bidPayload.isNotEmpty()) put("bid_payload", bidPayload)
        // The nullable values use isNullOrBlank, so whitespace-only text is dropped here, while
        // the two plain payloads above keep it.
        if (!arbiterAuctionPayload.isNullOrBlank()) put("arbiter_auction_payload", arbiterAuctionPayload)
        if (!arbiterBidPayload.isNullOrBlank()) put("arbiter_bid_payload", arbiterBidPayload)
        if (!priceSource.isNullOrBlank()) put("price_source", priceSource)
    }

/**
 * Maps [BidContext] into the public [CloudXAd] contract, with [CloudXAd.mediatorName] set to
 * [CLOUDX_MEDIATOR_NAME] and [CloudXAd.mediatorAdUnitId] set to [CloudXAd.adUnitId].
 */
internal fun BidContext.toCloudXAd(
    adFormat: CloudXAdFormat,
    placement: String? = null,
): CloudXAd = CloudXAdDto(
    adFormat = adFormat,
    adUnitId = adUnitId,
    placement = placement,
    networkName = bid.networkNameRaw,
    networkPlacement = bid.networkPlacement,
    revenue = revenue,
    mediatorName = CLOUDX_MEDIATOR_NAME,
    mediatorAdUnitId = adUnitId,
    adValues = cloudXAdValues(
        auctionPayload,
        bidPayload,
        arbiterAuctionPayload,
        arbiterBidPayload,
        priceSource = if (bid.adNetwork == AdNetwork.AppLovinWaterfall) {
            // Only AppLovinWaterfall bids read price_source from the adapter extras; other
            // networks pass null, so the key is left out.
            bid.adapterExtras.getString("price_source")
        } else {
            null
        },
    ),
    creativeId = bid.creativeId,
)

/**
 * toCloudXAd leaves nativeAd at its null default, so a native ad is attached through this copy.
 */
internal fun CloudXAd.withNativeAd(nativeAd: CloudXNativeAd?): CloudXAd = CloudXAdDto(
    adFormat = adFormat,
    adUnitId = adUnitId,
    placement = placement,
    networkName = networkName,
    networkPlacement = networkPlacement,
    revenue = revenue,
    revenuePrecision = revenuePrecision,
    mediatorName = mediatorName,
    mediatorAdUnitId = mediatorAdUnitId,
    nativeAd = nativeAd,
    adValues = adValues,
    creativeId = creativeId,
    adSize = adSize,
)

internal fun CloudXAd.withPlacement(placement: String?): CloudXAd = CloudXAdDto(
    adFormat = adFormat,
    adUnitId = adUnitId,
    placement = placement,
    networkName = networkName,
    networkPlacement = networkPlacement,
    revenue = revenue,
    revenuePrecision = revenuePrecision,
    mediatorName = mediatorName,
    mediatorAdUnitId = mediatorAdUnitId,
    nativeAd = nativeAd,
    adValues = adValues,
    creativeId = creativeId,
    adSize = adSize,
)

/**
 * The result is a data-class copy, so equals and hashCode compare by value whatever the source
 * implementation was.
 */
internal fun CloudXAd.toDto(): CloudXAd = CloudXAdDto(
    adFormat = adFormat,
    adUnitId = adUnitId,
    placement = placement,
    networkName = networkName,
    networkPlacement = networkPlacement,
    revenue = revenue,
    revenuePrecision = revenuePrecision,
    mediatorName = mediatorName,
    mediatorAdUnitId = mediatorAdUnitId,
    nativeAd = nativeAd,
    adValues = adValues,
    creativeId = creativeId,
    adSize = adSize,
)

/**
 * Keeps every field except revenue, which becomes 0.0, and precision, which becomes
 * TEST_MODE_REVENUE_PRECISION.
 */
internal fun CloudXAd.withTestModeRevenue(): CloudXAd = CloudXAdDto(
    adFormat = adFormat,
    adUnitId = adUnitId,
    placement = placement,
    networkName = networkName,
    networkPlacement = networkPlacement,
    revenue = 0.0,
    revenuePrecision = TEST_MODE_REVENUE_PRECISION,
    mediatorName = mediatorName,
    mediatorAdUnitId = mediatorAdUnitId,
    nativeAd = nativeAd,
    adValues = adValues,
    creativeId = creativeId,
    adSize = adSize,
)
