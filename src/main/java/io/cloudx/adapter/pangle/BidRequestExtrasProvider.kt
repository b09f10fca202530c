/*
 * Answers a bid-extras request in three steps: it checks that the Pangle SDK is up, fills a
 * PAGBiddingRequest with the exchange ID plus an optional banner size and slot ID, and then asks
 * Pangle for a token asynchronously. The listener is answered from the token callback, not from
 * provideExtras itself, so callers must not expect extras when the call returns. It relies on a
 * PAGSdk.init that has already succeeded, which is what Initializer performs.
 */
package io.cloudx.adapter.pangle

import android.os.Bundle
import androidx.annotation.Keep
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.toCloudXError
import org.json.JSONObject

/**
 * Collects Pangle's bidding token and provides it as bid request extras under the bundle key
 * `bid_token`. The `target_region` parsed from the token JSON, if present, is provided
 * separately under the `target_region` key.
 *
 * This is a stateless singleton — a fresh [PAGBiddingRequest] is created per call.
 */
@Keep
internal object BidRequestExtrasProvider : CloudXAdapterBidRequestExtrasProvider() {

    /**
     * Returns the non-empty target_region string from the token's JSON, or null when the key is
     * missing, is empty or the token is not valid JSON; for example, {"target_region":""} gives
     * null, because optString returns an empty string and takeIf rejects it.
     */
    internal fun parseTargetRegion(bidToken: String, logger: CloudXLogger): String? {
        return try {
            val tokenRegion = JSONObject(bidToken).optString("target_region")
            tokenRegion.takeIf { it.isNotEmpty() }
        } catch (_: Exception) {
            logger.d("Could not parse target_region from bid token")
            null
        }
    }

    /**
     * Only BANNER and MREC map to a fixed Pangle size (320x50 and 300x250); every other format
     * leaves the request without a banner size.
     */
    private fun CloudXAdFormat.toPAGBannerSize(): PAGBannerSize? = when (this) {
        CloudXAdFormat.BANNER -> PAGBannerSize.BANNER_W_320_H_50
        CloudXAdFormat.MREC -> PAGBannerSize.BANNER_W_300_H_250
        else -> null
    }

    override fun provideExtras(params: CloudXAdapterBidExtrasParams) {
        val logger = params.logger
        val context = params.context

        // Fails fast with ADAPTER_NOT_INITIALIZED rather than asking for a token from an SDK that
        // has not reported a successful init.
        if (!PAGSdk.isInitSuccess()) {
            logger.e("Pangle SDK not initialized, cannot get bid token")
            params.listener.onExtrasProvisionFailed(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Pangle SDK not initialized")
            )
            return
        }

        val request = PAGBiddingRequest()
        // This is the same exchange ID string that Initializer passes to setAdxId.
        request.adxId = "312"

        params.adFormat.toPAGBannerSize()?.let { request.bannerSize = it }

        // A null placement is tolerated: the token is still requested, just without a slot ID.
        val placementId = getPanglePlacementIdForAdUnit(params.serverExtras, params.adUnitId)
        if (placementId != null) {
            request.slotId = placementId
            logger.d("Set slot ID on bidding request: $placementId")
        } else {
            logger.d("No placement available for bidding request ad unit: ${params.adUnitId}")
        }

        logger.d(
            "Bidding request: adxId=312, slotId=$placementId, bannerSize=${request.bannerSize}"
        )

        PAGSdk.getBiddingToken(
            context,
            request,
            object : BiddingTokenCallback {
                override fun onBiddingTokenCollected(biddingToken: String) {
                    logger.d("Bid token collected (${biddingToken.length} chars)")

                    // The raw token always goes under bid_token; target_region is added only when
                    // parsing finds a non-empty value.
                    val extras = Bundle().apply {
                        putString("bid_token", biddingToken)
                        val region = parseTargetRegion(biddingToken, logger)
                        if (region != null) {
                            logger.d("Parsed target_region=$region from bid token")
                            putString("target_region", region)
                        } else {
                            logger.d("No target_region found in bid token")
                        }
                    }

                    logger.d("Providing extras: keys=${extras.keySet()}")
                    params.listener.onExtrasProvided(extras)
                }
            },
        )
    }
}
