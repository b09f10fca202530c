/*
 * Passes privacy settings to an adapter together with context and logger; no server or local
 * extras are supplied, so both return empty defaults.
 */
package io.cloudx.sdk.internal.adapter

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams
import io.cloudx.sdk.adapter.CloudXAdapterPrivacySettings

internal class PrivacyParamsImpl(
    override val context: Context,
    override val settings: CloudXAdapterPrivacySettings,
    override val logger: CloudXLogger,
) : CloudXAdapterPrivacyParams {
    /**
     * Returns the shared Bundle.EMPTY instance rather than a new Bundle.
     */
    override val serverExtras: Bundle get() = Bundle.EMPTY
    override val sdkVersion: String get() = SDK_VERSION
    override val sdkVersionCode: Int get() = SDK_VERSION_CODE
    override val localExtras: Map<String, Any> get() = emptyMap()
}
