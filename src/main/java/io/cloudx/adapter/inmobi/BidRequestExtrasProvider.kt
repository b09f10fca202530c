/*
 * Produces the InMobi bid token that CloudX attaches to a bid request, and reports the result only
 * through the listener in params. The InMobi SDK must already be initialized. If it is not, or if
 * the SDK returns no token, the call fails with a CloudX error instead of delivering an empty
 * bundle.
 */
package io.cloudx.adapter.inmobi

import android.os.Bundle

import androidx.annotation.Keep

import com.inmobi.sdk.InMobiSdk

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.toCloudXError

@Keep
internal object BidRequestExtrasProvider : CloudXAdapterBidRequestExtrasProvider() {
    /**
     * The provider asks to run on the main thread, which is where the token call below is made.
     */
    override val extrasThreadRequirement: CloudXAdapterThreadRequirement =
        CloudXAdapterThreadRequirement.MAIN

    override fun provideExtras(params: CloudXAdapterBidExtrasParams) {
        val logger = params.logger

        if (!InMobiSdk.isSDKInitialized()) {
            logger.e("InMobi SDK not initialized, cannot get bid token")
            params.listener.onExtrasProvisionFailed(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "InMobi SDK not initialized"
                )
            )
            return
        }

        val partnerSignals = getInMobiExtras(params.sdkVersion)
        logger.d("Requesting InMobi token with partner extras: $partnerSignals")

        // The second argument is null; a null or empty token is treated as a failure below.
        val bidToken = InMobiSdk.getToken(partnerSignals, null)

        if (bidToken.isNullOrEmpty()) {
            logger.w("InMobi bid token is null or empty")
            params.listener.onExtrasProvisionFailed(
                CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                    "InMobi bid token is null or empty"
                )
            )
        } else {
            logger.d("Bid token collected successfully")
            val extras = Bundle().apply {
                putString(KEY_BID_TOKEN, bidToken)
            }
            params.listener.onExtrasProvided(extras)
        }
    }

    /**
     * Bundle key that carries the token; on success it is the bundle's only entry.
     */
    private const val KEY_BID_TOKEN = "bid_token"
}
