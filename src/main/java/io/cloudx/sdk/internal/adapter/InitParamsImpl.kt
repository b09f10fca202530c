/*
 * Holds what an adapter receives for initialization, tied to no ad unit; constructor values pass
 * through and the versions come from shared constants.
 */
package io.cloudx.sdk.internal.adapter

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitParams

internal class InitParamsImpl(
    override val context: Context,
    override val serverExtras: Bundle,
    override val testMode: Boolean,
    override val listener: CloudXAdapterInitListener,
    override val logger: CloudXLogger,
) : CloudXAdapterInitParams {
    override val sdkVersion: String get() = SDK_VERSION
    override val sdkVersionCode: Int get() = SDK_VERSION_CODE
    /**
     * Local extras are not accepted here, so every read yields an empty map.
     */
    override val localExtras: Map<String, Any> get() = emptyMap()
}
