package adapter.applovin

import android.content.Context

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
    override fun setDoNotSell(doNotSell: Boolean, context: Context) {
        AppLovinPrivacySettings.setDoNotSell(doNotSell, context)
    }

    override fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)
    }
}
