/*
 * Passes the host SDK's manual privacy settings on to the Mintegral SDK. Consent is sent as 1 or 0
 * when set. When consent is unset, the setConsentStatus overload that takes no value is called.
 * Do-not-sell is sent as the do-not-track status only when set. Any exception is logged and not
 * rethrown.
 */
package io.cloudx.adapter.mintegral

import androidx.annotation.Keep
import com.mbridge.msdk.out.MBridgeSDKFactory
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyHandler
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams

@Keep
internal object PrivacyHandler : CloudXAdapterPrivacyHandler() {

    override fun updatePrivacySettings(params: CloudXAdapterPrivacyParams) {
        val logger = params.logger
        val context = params.context
        val settings = params.settings

        logger.d("updatePrivacySettings(manualHasUserConsent=${settings.manualHasUserConsent}, manualIsDoNotSell=${settings.manualIsDoNotSell})")

        try {
            val mbsdk = MBridgeSDKFactory.getMBridgeSDK()

            settings.manualHasUserConsent?.let { hasUserConsent ->
                mbsdk.setConsentStatus(context, if (hasUserConsent) {
                    1
                } else {
                    0
                })
            } ?: mbsdk.setConsentStatus(context)

            // A null value leaves Mintegral's do-not-track status untouched, unlike consent, which
            // always gets one of the two calls.
            settings.manualIsDoNotSell?.let { isDoNotSell ->
                mbsdk.setDoNotTrackStatus(context, isDoNotSell)
            }
        } catch (e: Exception) {
            logger.e("Failed to update Mintegral privacy settings", e)
        }
    }
}
