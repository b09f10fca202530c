package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.arbiter.ArbiterService
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.ilrd.IlrdTracker
import io.cloudx.sdk.internal.nefta.CXNeftaService

/**
 * Contract for constructing each optional service; see [DefaultOptionalServiceBuilder].
 */
internal interface OptionalServiceBuilder {
    /** Returns the arbiter service, or null when not [configured][Config.arbiterEndpointUrl]. */
    fun arbiter(config: Config): ArbiterService?

    /** Returns the ILRD tracker, or null when not [configured][Config.sdkAdRevenueEndpointUrl]. */
    fun ilrd(config: Config): IlrdTracker?

    /** Returns the Nefta service, or null when `neftaInitUrl` is absent. */
    suspend fun nefta(config: Config): CXNeftaService?

    /** Every optional service disabled. */
    object None : OptionalServiceBuilder {
        // Each method ignores the config and returns null, so no optional service is ever built.
        override fun arbiter(config: Config): ArbiterService? = null
        override fun ilrd(config: Config): IlrdTracker? = null
        override suspend fun nefta(config: Config): CXNeftaService? = null
    }
}
