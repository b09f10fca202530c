/*
 * Asks Moloco for a bid token with the application context and mediation info. The result is
 * reported through the params listener from Moloco's callback, so callers wait on the listener and
 * not on provideExtras returning. On success the token is put in a Bundle under "bid_token". On
 * error, an ADAPTER_INTERNAL_ERROR carries Moloco's error description.
 */
package io.cloudx.adapter.moloco

import androidx.annotation.Keep
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoBidTokenListener
import com.moloco.sdk.publisher.Moloco
import android.os.Bundle
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.toCloudXError

@Keep
object BidRequestExtrasProvider : CloudXAdapterBidRequestExtrasProvider() {

    override fun provideExtras(params: CloudXAdapterBidExtrasParams) {
        val logger = params.logger
        // The application context is used because the callback may outlive the caller's context.
        val appContext = params.context.applicationContext

        logger.d("Requesting Moloco bid token")

        Moloco.getBidToken(getMolocoMediationInfo(), appContext, object : MolocoBidTokenListener {

            override fun onBidTokenResult(bidToken: String, error: MolocoAdError.ErrorType?) {
                // A null error type is the only success test; the token string itself is not
                // checked.
                if (error == null) {
                    logger.d("Bid token collected successfully")
                    val extras = Bundle().apply {
                        putString("bid_token", bidToken)
                    }
                    params.listener.onExtrasProvided(extras)
                } else {
                    val message = "Moloco bid token error: ${error.description}"
                    logger.e(message)
                    params.listener.onExtrasProvisionFailed(
                        CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(message)
                    )
                }
            }
        })
    }
}
