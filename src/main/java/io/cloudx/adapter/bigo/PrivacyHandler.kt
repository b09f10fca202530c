/*
 * Forwards the host's privacy signals to the Bigo SDK: one consent value is applied to both GDPR
 * and LGPD, and do-not-sell is inverted into CCPA consent.
 */
package io.cloudx.adapter.bigo

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXAdapterPrivacyHandler
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams

import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions

@Keep
object PrivacyHandler : CloudXAdapterPrivacyHandler() {
    override fun updatePrivacySettings(params: CloudXAdapterPrivacyParams) {
        val logger = params.logger
        val context = params.context
        val signal = params.settings
        logger.d("updatePrivacySettings(manualHasUserConsent=${signal.manualHasUserConsent}, isDoNotSell=${signal.isDoNotSell})")

        // An exception from any call is logged and swallowed, so settings already applied stay in
        // place and later ones are skipped.
        try {
            // A null signal leaves that setting untouched, so only values the host actually set
            // reach the SDK.
            signal.manualHasUserConsent?.let { hasUserConsent ->
                BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, hasUserConsent)
                BigoAdSdk.setUserConsent(context, ConsentOptions.LGPD, hasUserConsent)
            }
            // isDoNotSell=true is sent as CCPA consent false, and false as true.
            signal.isDoNotSell?.let { isDoNotSell ->
                BigoAdSdk.setUserConsent(context, ConsentOptions.CCPA, !isDoNotSell)
            }
        } catch (e: Exception) {
            logger.e("Failed to update Bigo Ads privacy settings", e)
        }
    }
}
