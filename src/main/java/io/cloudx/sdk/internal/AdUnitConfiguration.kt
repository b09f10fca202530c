/*
 * Internal implementation of the public ad unit configuration that holds only the orchestrator
 * flag.
 */
package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXAdUnitConfiguration

internal data class AdUnitConfiguration(override val isOrchestratorEnabled: Boolean) : CloudXAdUnitConfiguration
