/*
 * Holds the per-callback ad details that the lifecycle tracker merges into its auction context.
 */
package io.cloudx.sdk.internal.mediator

internal data class MediatorAdLifecycleData(
    val placement: String?,
    val customData: String?,
    val networkName: String?,
    val creativeId: String?,
    val revenueUsd: Double?,
    val revenuePrecision: String?,
)
