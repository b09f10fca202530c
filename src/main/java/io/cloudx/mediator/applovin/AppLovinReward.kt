/*
 * Holds a MAX reward's amount and label as a CloudXReward.
 */
package io.cloudx.mediator.applovin

import io.cloudx.sdk.CloudXReward

internal data class AppLovinReward(
    override val amount: Int,
    override val label: String,
) : CloudXReward
