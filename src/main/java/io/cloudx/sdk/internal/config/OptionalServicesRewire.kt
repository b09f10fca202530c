package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.initialization.OptionalServices

/**
 * [ConfigRewire] that reconciles [OptionalServices] with the newly applied config.
 */
internal class OptionalServicesRewire(
    private val services: OptionalServices,
) : ConfigRewire {
    /**
     * The previous config is passed along so services can be reconciled against what changed, not
     * only against the new state.
     */
    override suspend fun onApplied(previous: ConfigSnapshot, current: ConfigSnapshot) {
        services.reconcile(oldConfig = previous.config, newConfig = current.config)
    }
}
