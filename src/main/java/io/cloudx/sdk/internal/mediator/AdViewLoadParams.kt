/*
 * Data holder for an ad-view mediator load; floor, placement and custom data may each be null.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.mediator.CloudXAdViewMediatorLoadParams
import io.cloudx.sdk.mediator.CloudXMediatorFloor

internal data class AdViewLoadParams(
    override val floor : CloudXMediatorFloor?,
    override val placement : String?,
    override val customData : String?,
) : CloudXAdViewMediatorLoadParams
