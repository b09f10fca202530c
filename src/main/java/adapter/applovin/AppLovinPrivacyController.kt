package adapter.applovin

import com.applovin.sdk.AppLovinPrivacySettings

/**
 * AppLovin SDK adapter behind [PrivacyFacade].
 *
 * AppLovin's privacy settings are process-wide; each call sets the value directly.
 */
internal object AppLovinPrivacyController : PrivacyFacade {
    /**
     * Writes straight into the process-wide AppLovin setting; the last call wins for every ad.
     */
    override fun setDoNotSell(doNotSell: Boolean) {
        AppLovinPrivacySettings.setDoNotSell(doNotSell)
    }

    override fun setHasUserConsent(hasUserConsent: Boolean) {
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent)
    }
}
