/*
 * Creation inputs for an app open mediator: just the ad unit id.
 */
package io.cloudx.sdk.mediator

interface CloudXAppOpenMediatorParams : CloudXMediatorParams {
    val adUnitId: String
}
