package io.cloudx.sdk.adapter

import io.cloudx.sdk.CloudXReward

interface CloudXRewardedAdapterParams : CloudXAdapterParams {
    val adUnitId: String
    val adm: String
    val listener: CloudXRewardedAdapterListener
    /**
     * The reward set for this ad, given to the adapter when it is created.
     */
    val reward: CloudXReward
}
