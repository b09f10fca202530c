/*
 * Provides the Bigo bidder token as extras for a bid request. provideExtras first asks
 * isBigoSdkInitialized whether the SDK is ready. If it is, provideExtras fetches the token and
 * passes it to the listener in a Bundle under a single key. An uninitialized SDK, an empty token
 * or an exception each end in onExtrasProvisionFailed with its own error code.
 */
package io.cloudx.adapter.bigo

import android.os.Bundle

import androidx.annotation.Keep

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.toCloudXError

import sg.bigo.ads.BigoAdSdk

/**
 * Key in the extras Bundle that holds the Bigo bidder token.
 */
private const val EXTRA_BID_TOKEN = "bid_token"

/**
 * Bid token provider for Bigo Ads.
 */
@Keep
object BidRequestExtrasProvider : CloudXAdapterBidRequestExtrasProvider() {

    /**
     * provideExtras is to be run off the main thread, since the token fetch below runs
     * synchronously in the call.
     */
    override val extrasThreadRequirement = CloudXAdapterThreadRequirement.BACKGROUND

    override fun provideExtras(params: CloudXAdapterBidExtrasParams) {
        val logger = params.logger

        // Fails before touching BigoAdSdk, reporting ADAPTER_NOT_INITIALIZED rather than an
        // internal error.
        if (!isBigoSdkInitialized(logger)) {
            logger.e("Bigo Ads SDK not initialized, cannot get bid token")
            params.listener.onExtrasProvisionFailed(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "Bigo Ads SDK not initialized"
                )
            )
            return
        }

        logger.d("Requesting Bigo Ads bidder token for format ${params.adFormat.name}")

        try {
            val bidToken = BigoAdSdk.getBidderToken()
            // A null or empty token counts as a failure, so no Bundle without a token is ever
            // passed on.
            if (bidToken.isNullOrEmpty()) {
                logger.w("Bigo Ads bid token is null or empty")
                params.listener.onExtrasProvisionFailed(
                    CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                        "Bigo Ads bid token is null or empty"
                    )
                )
                return
            }

            logger.d("Bid token collected successfully")
            val extras = Bundle().apply {
                putString(EXTRA_BID_TOKEN, bidToken)
            }
            params.listener.onExtrasProvided(extras)
        } catch (e: Exception) {
            // Any exception, whether from the token fetch or from building the Bundle, is reported
            // as an internal error with the exception attached.
            logger.e("Failed to get Bigo Ads bidder token", e)
            params.listener.onExtrasProvisionFailed(
                CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                    "Failed to get Bigo Ads bidder token",
                    e
                )
            )
        }
    }
}
