/*
 * Immutable CloudXMediatorAdInfo filled from a MaxAd by toAdInfo; the ad format comes from the
 * caller, since it is not read from the MaxAd.
 */
package io.cloudx.mediator.applovin

import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo

internal data class AppLovinMediatorAdInfo(
    override val adFormat: CloudXAdFormat,
    override val mediatorAdUnitId: String,
    override val placement: String?,
    override val networkName: String,
    override val networkPlacement: String?,
    override val creativeId: String?,
    override val revenue: Double,
    override val revenuePrecision: String,
) : CloudXMediatorAdInfo
