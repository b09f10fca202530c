/*
 * Forwards the CloudX publisher privacy choices to the InMobi SDK. Consent goes to InMobiSdk, and
 * the do-not-sell flag goes to InMobiPrivacyCompliance.
 */
package io.cloudx.adapter.inmobi

import androidx.annotation.Keep
import com.inmobi.compliance.InMobiPrivacyCompliance
import com.inmobi.sdk.InMobiSdk
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyHandler
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams
import org.json.JSONObject

@Keep
object PrivacyHandler : CloudXAdapterPrivacyHandler() {

    /**
     * Each setting is forwarded only when it is non-null. A value left unset keeps whatever the
     * InMobi SDK already holds, and nothing is cleared.
     */
    override fun updatePrivacySettings(params: CloudXAdapterPrivacyParams) {
        val logger = params.logger
        val settings = params.settings

        // Logs both raw values, including nulls, before any of them are applied.
        logger.d("updatePrivacySettings(manualHasUserConsent=${settings.manualHasUserConsent}, manualIsDoNotSell=${settings.manualIsDoNotSell})")

        // manualHasUserConsent is passed to InMobi as a boolean "gdpr_consent_available" value.
        settings.manualHasUserConsent?.let { manualHasUserConsent ->
            InMobiSdk.setPartnerGDPRConsent(
                JSONObject().put(
                    "gdpr_consent_available",
                    manualHasUserConsent
                )
            )
        }

        // manualIsDoNotSell set to true opts out of the sale of personal data.
        settings.manualIsDoNotSell?.let { manualIsDoNotSell ->
            InMobiPrivacyCompliance.setDoNotSell(manualIsDoNotSell)
        }
    }
}
