/*
 * Creation inputs for an ad view mediator: ad unit id and size.
 */
package io.cloudx.sdk.mediator

import io.cloudx.sdk.adapter.CloudXAdViewSize

interface CloudXAdViewMediatorParams : CloudXMediatorParams {
    val adUnitId: String
    val adViewSize: CloudXAdViewSize
}
