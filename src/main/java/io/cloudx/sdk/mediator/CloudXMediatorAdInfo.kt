package io.cloudx.sdk.mediator

import io.cloudx.sdk.CloudXAdFormat

/**
 * Describes the ad that won, as passed to mediator listener callbacks.
 */
interface CloudXMediatorAdInfo {
    val mediatorAdUnitId: String // CloudX internal mediator ad unit id
    val networkName: String // Winning bidder network name
    val networkPlacement: String? // Winning bidder ad unit id
    val revenue: Double
    /**
     * Kept as a free-form string; nothing here limits its values.
     */
    val revenuePrecision: String
    val adFormat: CloudXAdFormat
    val placement: String? // optional
    val creativeId: String?
}
