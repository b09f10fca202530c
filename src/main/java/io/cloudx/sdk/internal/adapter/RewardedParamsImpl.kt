/*
 * Carries the inputs a rewarded ad adapter gets for one ad; beyond the fields of the interstitial
 * params it also passes the CloudXReward given by the caller.
 */
package io.cloudx.sdk.internal.adapter

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams

internal class RewardedParamsImpl(
    override val context: Context,
    override val adUnitId: String,
    override val adm: String,
    override val serverExtras: Bundle,
    override val localExtras: Map<String, Any>,
    override val reward: CloudXReward,
    override val listener: CloudXRewardedAdapterListener,
    override val logger: CloudXLogger,
) : CloudXRewardedAdapterParams {
    /**
     * Version properties are computed on each read from shared constants.
     */
    override val sdkVersion: String get() = SDK_VERSION
    override val sdkVersionCode: Int get() = SDK_VERSION_CODE
}
