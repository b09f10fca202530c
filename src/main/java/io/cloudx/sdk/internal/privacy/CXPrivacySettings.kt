/*
 * Immutable value holding derived and manual consent and do-not-sell flags, each nullable, passed
 * as one object to both adapter and mediator interfaces.
 */
package io.cloudx.sdk.internal.privacy

import io.cloudx.sdk.adapter.CloudXAdapterPrivacySettings
import io.cloudx.sdk.mediator.CloudXMediatorPrivacySettings

internal data class CXPrivacySettings(
    override val hasUserConsent: Boolean?,
    override val isDoNotSell: Boolean?,
    override val manualHasUserConsent: Boolean?,
    override val manualIsDoNotSell: Boolean?
) : CloudXAdapterPrivacySettings, CloudXMediatorPrivacySettings
