/*
 * Forwards a ConfigSnapshot to ConfigService.persistApplied through a one-argument function value,
 * so callers can persist applied config without holding the service.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.config.ConfigService
import io.cloudx.sdk.internal.config.ConfigSnapshot

internal class WireConfigRewiresPersistApplied(
    private val receiver: ConfigService,
) : (ConfigSnapshot) -> Unit {
    override fun invoke(snapshot: ConfigSnapshot) {
        receiver.persistApplied(snapshot)
    }
}
