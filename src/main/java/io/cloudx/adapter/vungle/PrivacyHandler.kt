/*
 * Pushes CloudX's manual privacy choices into Vungle's global privacy settings. Only values that
 * are set are forwarded, and a null consent or do-not-sell flag leaves Vungle's current setting
 * untouched.
 */
package io.cloudx.adapter.vungle

import androidx.annotation.Keep

import com.vungle.ads.VunglePrivacySettings

import io.cloudx.sdk.adapter.CloudXAdapterPrivacyHandler
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams

@Keep
object PrivacyHandler : CloudXAdapterPrivacyHandler() {
    override fun updatePrivacySettings(params: CloudXAdapterPrivacyParams) {
        val logger = params.logger
        val settings = params.settings

        logger.d("updatePrivacySettings(manualHasUserConsent=${settings.manualHasUserConsent}, manualIsDoNotSell=${settings.manualIsDoNotSell})")

        settings.manualHasUserConsent?.let {
            VunglePrivacySettings.setGDPRStatus(it, "")
        }
        settings.manualIsDoNotSell?.let {
            // Inverted because Vungle's flag is the opposite of do-not-sell: do-not-sell true is
            // sent as CCPA status false.
            VunglePrivacySettings.setCCPAStatus(!it)
        }
    }
}
