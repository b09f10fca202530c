/*
 * Exposes one read-only Boolean flag that every implementation must supply.
 */
package io.cloudx.sdk

interface CloudXAdUnitConfiguration {
    val isOrchestratorEnabled: Boolean
}
