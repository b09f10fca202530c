/*
 * Defines the closed set of events a rewarded ad can report, each carrying the CloudXAd it
 * concerns; because the class is sealed, a when over these events can cover every case without an
 * else branch.
 */
package io.cloudx.sdk.internal.ads.fullscreen.rewarded

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward

internal sealed class RewardedWrapperEvent {
    data class Click(val ad: CloudXAd) : RewardedWrapperEvent()
    data class Error(val ad: CloudXAd, val error: CloudXError) : RewardedWrapperEvent()
    data class Hide(val ad: CloudXAd) : RewardedWrapperEvent()
    data class Impression(val ad: CloudXAd) : RewardedWrapperEvent()
    data class Load(val ad: CloudXAd) : RewardedWrapperEvent()
    data class RevenuePaid(val ad: CloudXAd) : RewardedWrapperEvent()
    /**
     * Reward and Error are the only events that carry data beyond the ad.
     */
    data class Reward(val ad: CloudXAd, val reward: CloudXReward) : RewardedWrapperEvent()
    data class Show(val ad: CloudXAd) : RewardedWrapperEvent()
}
