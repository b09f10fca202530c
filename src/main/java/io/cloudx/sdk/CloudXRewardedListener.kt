package io.cloudx.sdk

interface CloudXRewardedListener : CloudXFullscreenAdListener {
    /**
     * Carries the reward earned, apart from the display and hide events.
     */
    fun onUserRewarded(cloudXAd: CloudXAd, reward: CloudXReward)
}
