/*
 * Forwards only the non-null manual consent and do-not-sell settings to the facade, consent first,
 * and logs even when neither is set.
 */
package adapter.applovin

import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams

internal fun applyPrivacySettings(
    params: CloudXAdapterPrivacyParams,
    facade: PrivacyFacade
) {
    params.settings.manualHasUserConsent?.let { facade.setHasUserConsent(it, params.context) }
    params.settings.manualIsDoNotSell?.let { facade.setDoNotSell(it, params.context) }
    params.logger.d("Updated explicit AppLovin privacy settings")
}
