package io.cloudx.sdk.internal.mediator

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.mediator.CloudXMediatorInitListener
import io.cloudx.sdk.mediator.CloudXMediatorInitParams

/**
 * Implementation of the public [CloudXMediatorInitParams] contract handed to a mediator
 * at initialization. Local extras are always empty.
 */
internal data class InitParams(
    override val context: Context,
    override val serverExtras: Bundle,
    override val testMode: Boolean,
    override val listener: CloudXMediatorInitListener,
    override val logger: CloudXLogger,
) : CloudXMediatorInitParams {
    /**
     * Returns a fresh empty map on each read, so local extras are never passed to the mediator.
     */
    override val localExtras: Map<String, Any> get() = emptyMap()
    override val sdkVersion: String get() = "4.12.0"
    /**
     * Encodes the version string numerically, e.g. "4.12.0" becomes 4012000, matching sdkVersion;
     * change both together.
     */
    override val sdkVersionCode: Int get() = 4012000
}
