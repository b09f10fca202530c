package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXAdUnitConfiguration
import io.cloudx.sdk.CloudXSdkConfiguration
import io.cloudx.sdk.internal.config.Config
import java.util.Collections

/**
 * SDK configuration exposed to the SDK API users.
 *
 * Derived from the given [Config].
 */
internal class CXSdkConfiguration(config: Config) : CloudXSdkConfiguration {

    /**
     * Wrapped read-only so API users cannot change the map; keys are the ad unit keys of config.
     */
    override val adUnitConfigurations: Map<String, CloudXAdUnitConfiguration> =
        config.adUnits.mapValues {
            // Only whether a load plan exists is exposed, not the plan itself.
            AdUnitConfiguration(
                isOrchestratorEnabled = it.value.loadPlan != null
            )
        }.let(Collections::unmodifiableMap)
}
