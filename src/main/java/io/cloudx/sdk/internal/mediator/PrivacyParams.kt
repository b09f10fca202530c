/*
 * Supplies privacy-stage parameters to a mediator: context, settings and logger pass through from
 * the constructor, while both extras are always empty and both version fields are fixed literals.
 */
package io.cloudx.sdk.internal.mediator

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.mediator.CloudXMediatorPrivacyParams
import io.cloudx.sdk.mediator.CloudXMediatorPrivacySettings

/**
 * Internal implementation of CloudXMediatorPrivacyParams
 */
internal data class PrivacyParams(
    override val context: Context,
    override val settings: CloudXMediatorPrivacySettings,
    override val logger: CloudXLogger
) : CloudXMediatorPrivacyParams {

    /**
     * A getter, not stored state, so every read returns the shared empty Bundle.
     */
    override val serverExtras: Bundle
        get() = Bundle.EMPTY

    override val sdkVersion: String
        get() = "4.12.0"

    override val sdkVersionCode: Int
        get() = 4012000

    /**
     * Always empty, so a lookup of any key finds nothing.
     */
    override val localExtras: Map<String, Any> get() = emptyMap()
}
