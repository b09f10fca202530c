package io.cloudx.sdk.mediator

/** The lowest price, in USD per impression, a mediator may fill at. */
data class CloudXMediatorFloor(val revenuePerImpressionUsd: Double)
