/*
 * Hands each CloudX privacy update to applyPrivacySettings with AppLovinPrivacyController and
 * keeps no state of its own between calls.
 */
package io.cloudx.adapter.applovin

import adapter.applovin.AppLovinPrivacyController
import adapter.applovin.applyPrivacySettings
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyHandler
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams

/**
 * Forwards CloudX privacy parameters to AppLovin's privacy settings.
 */
@Keep
object PrivacyHandler : CloudXAdapterPrivacyHandler() {
    override fun updatePrivacySettings(params: CloudXAdapterPrivacyParams) {
        applyPrivacySettings(params, AppLovinPrivacyController)
    }
}
