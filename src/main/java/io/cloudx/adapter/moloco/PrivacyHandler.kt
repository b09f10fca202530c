/*
 * Copies CloudX's manual consent and do-not-sell values into Moloco's process-wide privacy
 * settings on every call. Each call replaces the previous settings, and the middle setting is
 * always passed as null. `@Keep` guards the object against removal by code shrinking.
 */
package io.cloudx.adapter.moloco

import androidx.annotation.Keep
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyHandler
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams

@Keep
object PrivacyHandler : CloudXAdapterPrivacyHandler() {
    override fun updatePrivacySettings(params: CloudXAdapterPrivacyParams) {
        params.logger.d("updatePrivacySettings(manualHasUserConsent=${params.settings.manualHasUserConsent}, manualIsDoNotSell=${params.settings.manualIsDoNotSell})")

        // Set Moloco privacy settings
        val molocoPrivacySettings = MolocoPrivacy.PrivacySettings(
            params.settings.manualHasUserConsent,
            null,
            params.settings.manualIsDoNotSell
        )

        MolocoPrivacy.setPrivacy(molocoPrivacySettings)
    }
}
