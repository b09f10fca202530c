/*
 * Fetches a Vungle bidding token for an outgoing bid request and reports it through the listener
 * in params. The request is handed to Vungle with a callback, and the outcome arrives later: the
 * token packed in a Bundle, or an adapter internal error.
 */
package io.cloudx.adapter.vungle

import androidx.annotation.Keep

import com.vungle.ads.BidTokenCallback
import com.vungle.ads.VungleAds

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.toCloudXError

import android.os.Bundle

@Keep
object BidRequestExtrasProvider : CloudXAdapterBidRequestExtrasProvider() {
    /**
     * This returns before any token arrives, so callers must wait for onExtrasProvided or
     * onExtrasProvisionFailed on the listener.
     */
    override fun provideExtras(params: CloudXAdapterBidExtrasParams) {
        val logger = params.logger
        val context = params.context

        logger.d("Requesting Vungle bid token")

        VungleAds.getBiddingToken(context, object: BidTokenCallback {
            override fun onBidTokenCollected(bidToken: String) {
                logger.d("Bid token collected successfully")
                val bundle = Bundle()
                // The token is stored under the key bid_token, so whatever builds the bid request
                // must read that same key.
                bundle.putString("bid_token", bidToken)
                params.listener.onExtrasProvided(bundle)
            }

            override fun onBidTokenError(errorMessage: String) {
                logger.e("Bid token collection failed: $errorMessage")
                // The Vungle message is folded into the error text so the cause stays visible in
                // CloudX error reporting.
                params.listener.onExtrasProvisionFailed(
                    CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError("Vungle bid token error: $errorMessage")
                )
            }
        })
    }
}
