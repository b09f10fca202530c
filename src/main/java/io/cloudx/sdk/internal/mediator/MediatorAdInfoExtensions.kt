package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.internal.CloudXAdDto
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo

/**
 * Internal mapper: [CloudXMediatorAdInfo] → [CloudXAd].
 *
 * A blank mediator ad unit id and a blank or missing creative id are mapped to null.
 *
 * @param mediatorName mediator name reported on the ad
 * @return a [CloudXAd] implementation with the lifecycle fields populated.
 */
internal fun CloudXMediatorAdInfo.toCloudXAd(cloudXAdUnitId: String, mediatorName: String): CloudXAd = CloudXAdDto(
    adFormat,
    cloudXAdUnitId,
    placement,
    networkName,
    networkPlacement,
    revenue,
    revenuePrecision,
    mediatorName,
    mediatorAdUnitId.ifBlank { null },
    creativeId = creativeId?.takeIf { it.isNotBlank() }
)

/**
 * Extracts the lifecycle-relevant fields from a [CloudXMediatorAdInfo] into a [MediatorAdLifecycleData].
 */
internal fun CloudXMediatorAdInfo.toLifecycleData(placement: String?, customData: String?): MediatorAdLifecycleData =
    MediatorAdLifecycleData(
        placement,
        customData,
        networkName.ifBlank { null },
        creativeId?.takeIf { it.isNotBlank() },
        revenue,
        revenuePrecision,
    )
