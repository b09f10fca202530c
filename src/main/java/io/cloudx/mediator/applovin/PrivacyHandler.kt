/*
 * Passes the publisher's explicit consent and do-not-sell choices to AppLovin's privacy settings.
 */
package io.cloudx.mediator.applovin

import androidx.annotation.Keep
import com.applovin.sdk.AppLovinPrivacySettings
import io.cloudx.sdk.mediator.CloudXMediatorPrivacyHandler
import io.cloudx.sdk.mediator.CloudXMediatorPrivacyParams

@Keep
object PrivacyHandler : CloudXMediatorPrivacyHandler() {
    override fun updatePrivacySettings(params: CloudXMediatorPrivacyParams) {
        with(params.settings) {
            // A null manual value skips the matching setter and leaves AppLovin's current setting
            // as it is. The debug log is written either way.
            manualHasUserConsent?.let { AppLovinPrivacySettings.setHasUserConsent(it, params.context) }
            manualIsDoNotSell?.let { AppLovinPrivacySettings.setDoNotSell(it, params.context) }
        }
        params.logger.d("Updated explicit AppLovin privacy settings")
    }
}
