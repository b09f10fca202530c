/*
 * Rewarded adapter creation parameters: the shared mediator inputs plus the ad unit id.
 */
package io.cloudx.sdk.mediator

interface CloudXRewardedMediatorParams : CloudXMediatorParams {
    val adUnitId: String
}
