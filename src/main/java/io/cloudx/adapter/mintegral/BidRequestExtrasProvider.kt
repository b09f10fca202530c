/*
 * Supplies the Mintegral buyer UID as a bid-request extra. It first checks that the Mintegral SDK
 * is initialized, then maps the ad format to a Mintegral ad type. It asks BidManager for a token
 * filtered by that type and reports the token or the failure through the params listener.
 */
package io.cloudx.adapter.mintegral

import android.os.Bundle
import androidx.annotation.Keep
import com.mbridge.msdk.mbbid.out.BidConstants
import com.mbridge.msdk.mbbid.out.BidManager
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement

/**
 * Provides bid-request extras for the Mintegral network, including the buyer UID
 * (`bid_token`) used during real-time bidding.
 */
@Keep
public object BidRequestExtrasProvider : CloudXAdapterBidRequestExtrasProvider() {

    /**
     * Asks the host SDK to run provideExtras on a background thread rather than the main one.
     */
    override val extrasThreadRequirement: CloudXAdapterThreadRequirement =
        CloudXAdapterThreadRequirement.BACKGROUND

    override fun provideExtras(params: CloudXAdapterBidExtrasParams) {
        val logger = params.logger
        val context = params.context

        // No token can be fetched before the SDK is initialized, so the call fails at once with
        // ADAPTER_NOT_INITIALIZED and returns.
        if (!isMintegralSdkInitialized()) {
            logger.e("Mintegral SDK not initialized, cannot get bid token")
            params.listener.onExtrasProvisionFailed(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    message = "Mintegral SDK not initialized"
                )
            )
            return
        }

        // The format's Mintegral ad type goes into the bid filter below, so the buyer UID is
        // requested for that type.
        val adType: String = params.adFormat.toMintegralBidAdType()

        logger.d(
            "Requesting Mintegral buyer UID for format ${params.adFormat.name} (adType=$adType)"
        )

        try {
            val bidFilter = mapOf(BidConstants.BID_FILTER_KEY_AD_TYPE to adType)
            val bidToken = BidManager.getBuyerUid(context.applicationContext, bidFilter)
            // A null or empty token counts as a failure instead of being sent on as an empty
            // extra.
            if (bidToken.isNullOrEmpty()) {
                logger.w("Mintegral bid token is null or empty")
                params.listener.onExtrasProvisionFailed(
                    CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                        message = "Mintegral bid token is null or empty"
                    )
                )
            } else {
                logger.d("Bid token collected successfully")
                params.listener.onExtrasProvided(Bundle().apply {
                    // A fresh Bundle carries the token under the key bid_token.
                    putString("bid_token", bidToken)
                })
            }
        } catch (e: Exception) {
            // Any exception from the token lookup, or from the success callback inside the try, is
            // reported as ADAPTER_INTERNAL_ERROR with the exception attached as cause.
            logger.e("Failed to get Mintegral buyer UID", e)
            params.listener.onExtrasProvisionFailed(
                CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                    message = "Failed to get Mintegral buyer UID",
                    cause = e,
                )
            )
        }
    }
}
