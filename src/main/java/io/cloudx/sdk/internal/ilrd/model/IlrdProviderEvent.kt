package io.cloudx.sdk.internal.ilrd.model

import io.cloudx.sdk.internal.AdType

/**
 * Revenue event emitted by an ILRD provider.
 * All fields except [timestamp], [platform] and [isPublisherReported] are nullable —
 * the provider populates what it has.
 *
 * [isPublisherReported] flags whether the event data should be used for publisher-reported ILRD reporting.
 */
internal data class IlrdProviderEvent(
    /** Time at which the event was emitted by the provider. */
    val timestamp: Long,
    val platform: String,

    // Commerce / Value primitives
    /** Revenue value of the event. */
    val revenue: Double?,
    /** Currency code (e.g., "USD") of [revenue]. */
    val currencyCode: String?,
    /** Precision hint for [revenue]. */
    val precision: String?,
    val countryCode: String?,

    // Serving context
    /** Network/SDK name. */
    val networkName: String?,
    val adUnitId: String?,
    /** Network-native placement ID. */
    val thirdPartyAdPlacementId: String?,
    /** Network-native format label, un-normalized. */
    val rawAdFormat: String?,
    /** CloudX ad format, null when there is no equivalent. */
    val adFormat: AdType?,
    val creativeId: String?,
    val networkPlacement: String?,

    // User/identity signals
    val userSegment: String?,
    /** Provider-native identifier. */
    val id: String?,
    val isPublisherReported: Boolean = false,
)
